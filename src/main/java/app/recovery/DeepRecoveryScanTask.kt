/*
 * Walks external storage depth-first on a background thread and recognises pictures, videos and
 * audio by the first twelve bytes of each file larger than 3072 bytes. Each recognised file is
 * counted by kind and filed into a day group, and the groups are kept newest first. After each
 * such file, a copy of all groups goes to the listener. Every seventh file seen triggers a
 * progress call. Cancelling stops the walk at the next entry, and the groups gathered so far reach
 * the listener as a cancelled finish; otherwise they arrive through onPostExecute.
 */
package app.recovery

import android.os.AsyncTask
import android.os.Environment
import android.os.SystemClock
import android.util.Log
import app.recovery.ScanHelper.ScanResult
import app.recovery.model.FileGroup
import app.recovery.model.FoundCount
import app.util2.ActivityUtils
import com.ralravio.model.DeepRecoveryFileInfo
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Date
import java.util.Stack

class DeepRecoveryScanTask : AsyncTask<Void, Void, ScanResult>() {

    val scanHelper = ScanHelper()
    @JvmField
    @Volatile var listener: ScanListener? = null

    interface ScanListener {
        fun onProgress(count: Long)
        fun onGroupsFound(groups: ArrayList<FileGroup>, foundFilesCount: FoundCount)
        fun onFinished(groups: List<FileGroup>, foundFilesCount: FoundCount, cancelled: Boolean)
    }

    override fun doInBackground(vararg params: Void?): ScanResult {

        val timeStart = SystemClock.elapsedRealtime()
        val groups = ArrayList<FileGroup>()

        val rootDir = Environment.getExternalStorageDirectory()

        var picCount = 0L
        var musicCount = 0L
        var videoCount = 0L
        var fileCount = 0L
        // An explicit stack replaces recursion, so depth costs no call-stack frames; entries
        // pushed last are visited first.
        val stack = Stack<ScanHelper.FileEntry>()
        stack.push(ScanHelper.FileEntry(rootDir))

        while (!stack.isEmpty()) {
            if (isCancelled) break
            // 2 = picture, 4 = video, 8 = audio
            var fileType: Int
            val fileExt: String
            val curEntry = stack.pop()
            val file = curEntry.file

            if (file.isDirectory) {
                // A child inherits the flag when its parent already has it or when this directory
                // holds a subdirectory named .nomedia. The directory is listed twice, and a null
                // listing adds no children.
                val childRecursive = curEntry.recursive || file.listFiles()?.any { it.isDirectory && it.name == ".nomedia" } == true
                file.listFiles()?.forEach {
                    stack.push(ScanHelper.FileEntry(it, childRecursive))
                }
                continue
            }

            // Every non-directory file counts toward progress, including the small and
            // unrecognised ones skipped below.
            fileCount++
            if (fileCount % 7L == 0L) {
                listener?.onProgress(fileCount)
            }

            if (file.length() <= 3072) continue

            // the first characters of the file identify its format
            var header: String? = null
            val buffer = CharArray(12)
            var `in`: BufferedReader? = null
            try {
                // ISO-8859-1 maps each byte to exactly one char, so the twelve chars read equal the
                // first twelve bytes of the file.
                `in` = BufferedReader(InputStreamReader(FileInputStream(file), Charset.forName("ISO-8859-1")), buffer.size)
                // A single read shorter than twelve chars leaves header null, and the file is skipped
                // like an unreadable one.
                if (`in`.read(buffer, 0, buffer.size) == buffer.size) {
                    header = String(buffer)
                }
            } catch (ignore: IOException) {
                Log.e("TAG", "", ignore)
            } finally {
                ActivityUtils.closeQuietly(`in`)
            }

            if (header == null) {
                continue
            }

            // Order matters: the three-byte JPEG prefix is tested before the one-byte mp3 prefix,
            // and RIFF headers are split by WEBP, then AVI, then WAVE, so each header takes the
            // first match.
            if (header.startsWith("GIF87a") || header.startsWith("GIF89a")) {
                fileType = 2
                fileExt = "gif"
            }
            else if (header.startsWith("\u00ff\u00d8\u00ff")) {
                fileType = 2
                fileExt = "jpg"
            } else if (header.startsWith("\u0089PNG")) {
                fileType = 2
                fileExt = "png"
            } else if (header.startsWith("RIFF") && header.contains("WEBP")) {
                fileType = 2
                fileExt = "webp"
            } else if (header.startsWith("BM")) {
                fileType = 2
                fileExt = "bmp"
            }
            else if (header.contains("E\u00DF\u00A3")) {
                fileType = 4
                fileExt = "mkv"
            } else if (header.startsWith("RIFF") && header.contains("AVI")) {
                fileType = 4
                fileExt = "avi"
            } else if (header.contains("ftypMSNV") || header.contains("ftypisom") || header.contains("ftypmp")) {
                fileType = 4
                fileExt = "mp4"
            } else if (header.contains("FLV")) {
                fileType = 4
                fileExt = "flv"
            } else if (header.contains("ftyp3g")) {
                fileType = 8
                fileExt = "3gp"
            }
            else if (header.startsWith("\u00ff") || header.startsWith("ID3")) {
                fileType = 8
                fileExt = "mp3"
            } else if (header.startsWith("OggS")) {
                fileType = 8
                fileExt = "ogg"
            } else if (header.startsWith("fLaC")) {
                fileType = 8
                fileExt = "flac"
            } else if (header.startsWith("MThd")) {
                fileType = 8
                fileExt = "mid"
            } else if (header.contains("WAVE") && header.startsWith("RIFF")) {
                fileType = 8
                fileExt = "wav"
            } else if (header.contains("ftypM4A")) {
                fileType = 8
                fileExt = "m4a"
            } else {
                continue
            }

            // fileType is 2, 4 or 8 here, since unmatched headers continued above.
            when (fileType) {
                2 -> picCount++
                4 -> videoCount++
                8 -> musicCount++
            }

            val recoverFileInfo = DeepRecoveryFileInfo(fileType, fileExt, file)

            // group
            var groupTimestamp = recoverFileInfo.file.lastModified()
            // Calendar.getInstance uses the default time zone, so the timestamp is cut to local
            // midnight: a file changed at 14:35 maps to 00:00:00.000 of that day.
            val cal = Calendar.getInstance()
            cal.time = Date(groupTimestamp)
            cal[Calendar.HOUR_OF_DAY] = 0
            cal[Calendar.MINUTE] = 0
            cal[Calendar.SECOND] = 0
            cal[Calendar.MILLISECOND] = 0
            groupTimestamp = cal.time.time
            var i = 0
            var size: Int
            // Runs exactly once; every path ends at the break below.
            while (true) {
                if (groups.isNotEmpty()) {
                    size = groups.size
                    // groups stays sorted by descending timestamp, and i ends at the group to
                    // fill. With groups [day 3, day 1], day 2 is inserted at index 1. Day 0 passes
                    // both, reaches the last-index case, is appended, and i becomes 2. Day 3 stops
                    // at index 0.
                    while (i < size) {
                        val group = groups[i]
                        val timestamp = group.timestamp
                        if (groupTimestamp > timestamp) {
                            val newGroup = FileGroup(groupTimestamp)
                            groups.add(i, newGroup)
                            break
                        } else if (groupTimestamp == timestamp) {
                            break
                        } else if (i >= size - 1) {
                            val newGroup = FileGroup(groupTimestamp)
                            groups.add(newGroup)
                            i = size
                            break
                        }
                        ++i
                    }
                } else {
                    val newGroup = FileGroup(groupTimestamp)
                    groups.add(newGroup)
                }

                groups[i].addSorted(recoverFileInfo)

                size = groups.size
                // Each snapshot copies every group and its file list, so the listener gets lists
                // that the scan thread does not change afterwards.
                val cloneGroups = ArrayList<FileGroup>(size)
                for (group in groups) {
                    val timestamp = group.timestamp
                    val cloneGroup = FileGroup(timestamp)
                    cloneGroup.files = ArrayList(group.files)
                    cloneGroups.add(cloneGroup)
                }
                val foundCount = FoundCount(picCount, videoCount, musicCount)
                listener?.onGroupsFound(cloneGroups, foundCount)
                break
            }
        }

        val timeEnd = SystemClock.elapsedRealtime()
        // Elapsed milliseconds divided by 1000 as a double: 2500 ms is logged as 2.5s.
        Log.i("DeepRecoveryScanAsyncTask", "DeepRecoveryScan done, takes " + (timeEnd - timeStart).toDouble() / 1000 + "s")

        val foundCount = FoundCount(picCount, videoCount, musicCount)
        // Reached both on completion and after cancellation, holding whatever was found so far.
        return ScanResult(groups, foundCount)
    }

    override fun onPostExecute(result: ScanResult) {
        listener?.onFinished(result.groups, result.foundFilesCount, isCancelled)
    }

    override fun onCancelled(result: ScanResult?) {
        // A cancelled task gets this call instead of onPostExecute; the partial result goes to
        // the listener as cancelled.
        result?.let { listener?.onFinished(it.groups, it.foundFilesCount, true) }
    }
}

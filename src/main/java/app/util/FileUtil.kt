package app.util

import android.app.Activity
import android.util.Log
import app.recovery.model.TrialPeriod
import app.util2.StreamUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.FileChannel
import java.util.Locale
import recover.restore.undelete.photo.video.file.R

/**
 * util functions related to file and IO.
 */
object FileUtil {

    private const val TAG = "FileUtil"

    /**
     * Compares 10 bytes of both files starting at [beginPos].
     */
    @Throws(IOException::class)
    fun isRangeEqual(file1: File, file2: File, beginPos: Long): Boolean {
        // Compares a fixed 10-byte window; a window running past either file's end gives false
        // rather than an exception.
        val length = 10L
        if (beginPos + length > file1.length()) {
            Log.e(TAG, "offset + length is large than the length of file1:${file1.absolutePath}, offset: $beginPos, length: $length, file1 length: ${file1.length()}")
            return false
        } else if (beginPos + length > file2.length()) {
            Log.e(TAG, "offset + length is large than the length of file2:${file2.absolutePath}, offset: $beginPos, length: $length, file2 length: ${file2.length()}")
            return false
        }

        val bytes1 = RandomAccessFile(file1, "r").run {
            try {
                val data1 = ByteArray(length.toInt())
                if (beginPos > 0) {
                    seek(beginPos)
                }
                read(data1)
                data1
            } finally {
                close()
            }
        }

        val bytes2 = RandomAccessFile(file2, "r").run {
            try {
                val data2 = ByteArray(length.toInt())
                if (beginPos > 0) {
                    seek(beginPos)
                }
                read(data2)
                data2
            } finally {
                close()
            }
        }

        var isRangeEqual = true
        // return@forEachIndexed only skips to the next byte; the flag stays false once any byte
        // differs.
        bytes1.forEachIndexed { index, byte ->
            if (byte != bytes2[index]) {
                isRangeEqual = false
                return@forEachIndexed
            }
        }
        return isRangeEqual
    }

    /**
     * get the formatted currency price.
     */
    @JvmStatic
    fun formatPrice(activity: Activity, period: TrialPeriod?, priceWithCurrencySymbol: String): String {
        if (period == null) {
            return priceWithCurrencySymbol
        }

        val number = period.count

        // Branches on the unit's ordinal, so the order of the unit values must match these cases.
        return when (EnumValuesHelper.ordinal(period.unit)) {
            // day
            0 -> if (number == 1) {
                activity.getString(R.string.price_per_day, priceWithCurrencySymbol)
            } else {
                "$priceWithCurrencySymbol / " + activity.resources.getQuantityString(R.plurals.day_number, number, number)
            }
            // week
            1 -> if (number == 1) {
                activity.getString(R.string.price_per_week, priceWithCurrencySymbol)
            } else {
                "$priceWithCurrencySymbol / " + activity.resources.getQuantityString(R.plurals.week_number, number, number)
            }
            // month
            2 -> if (number == 1) {
                activity.getString(R.string.price_per_month, priceWithCurrencySymbol)
            } else {
                "$priceWithCurrencySymbol / " + activity.resources.getQuantityString(R.plurals.month_number, number, number)
            }
            // year
            3 -> if (number == 1) {
                activity.getString(R.string.price_per_year, priceWithCurrencySymbol)
            } else {
                "$priceWithCurrencySymbol / " + activity.resources.getQuantityString(R.plurals.year_number, number, number)
            }
            // lifetime
            4 -> {
                activity.getString(R.string.lifetime)
            }
            else -> {
                priceWithCurrencySymbol
            }
        }
    }

    /**
     * Copies a file to a new location.
     *
     * The directory holding the destination file is created if it does not exist.
     * The copy fails if the destination file already exists or if the old and new
     * file names are equal. After copying, the content of both files is compared
     * and the destination file is deleted if they differ.
     *
     * @param srcFile  an existing file to copy, must not be `null`
     * @param destFile the new file
     * @throws NullPointerException if source is `null`
     * @throws FileNotFoundException if the source does not exist
     * @throws IOException not enough space to copy
     * @throws IOException            if source or destination is invalid
     * @throws IOException            if an IO error occurs during copying
     */
    @Throws(IOException::class)
    fun copyFile(srcFile: File?, destFile: File) {
        if (srcFile == null) {
            throw NullPointerException("Source file must not be null")
        }
        Log.d(TAG, "==> Copy : ${srcFile} -> ${destFile}")
        if (!srcFile.exists()) {
            throw FileNotFoundException("${srcFile.absolutePath} doesn't exist")
        }
        if (srcFile.isDirectory) {
            throw IOException("Source '$srcFile' exists but is a directory")
        }
        if (srcFile.canonicalPath == destFile.canonicalPath) {
            throw IOException("Source '$srcFile' and destination '$destFile' are the same")
        }
        val parentFile = destFile.parentFile
        if (parentFile != null) {
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                throw IOException("Destination '$destFile' directory cannot be created")
            }
        }

        // check for the free space, should have space more than a srcFile length.
        val destDir = File(destFile.parent)
        // A missing directory counts as zero free space, so the copy fails unless the source is
        // empty.
        val availableSpace = if (!destDir.exists()) 0L else destDir.usableSpace
        if (availableSpace < srcFile.length()) {
            throw IOException("No enough space for ${destFile.parent}, its available size is: ${formatSize(availableSpace)}")
        }

        if (destFile.exists()) {
            if (!destFile.isDirectory) {
                throw IOException("Destination '$destFile' exists.")
            } else {
                throw IOException("Destination '$destFile' exists and is a directory.")
            }
        }

        val parent = destFile.parentFile
        if (parent == null || (!(parent.exists() && parent.isDirectory) && !parent.isDirectory && !parent.mkdirs())) {
            throw IOException("Failed to ensure the parent directory of the file:$destFile")
        }

        Log.d(TAG, "Copy, ${srcFile.absolutePath} -> ${destFile.absolutePath}")
        if (destFile.exists()) {
            throw IOException("Destination '$destFile' exists.")
        }
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null
        var input: FileChannel? = null
        var output: FileChannel? = null
        val FILE_COPY_BUFFER_SIZE = 1024 * 256

        var hasByteCountZeroIssue = false
        var loggedForceDueToLargeSize = false

        try {
            var hasByteCountZeroIssue2 = false

            fis = FileInputStream(srcFile)
            fos = FileOutputStream(destFile)
            input = fis.channel
            output = fos.channel
            val size = input.size()
            var pos: Long = 0
            val buffer: ByteBuffer = ByteBuffer.allocate(FILE_COPY_BUFFER_SIZE)
            var count: Long
            while (pos < size) {
                // Each step copies at most 4096 bytes; the last step copies what remains, e.g.
                // 10000 bytes take steps of 4096, 4096 and 1808.
                count = if (size - pos > 4096L) 4096L else size - pos
                try {
                    // Past Integer.MAX_VALUE the copy reads and writes through the buffer at
                    // explicit positions and forces each write to storage, instead of using
                    // transferFrom.
                    if (pos > Integer.MAX_VALUE) {
                        if (!loggedForceDueToLargeSize) {
                            output.force(true)
                            loggedForceDueToLargeSize = true
                        }
                        input.read(buffer, pos)
                        buffer.flip()
                        count = output.write(buffer, pos).toLong()
                        output.force(true)
                        buffer.compact()
                    } else {
                        // transferFrom may move fewer bytes than asked, so the loop advances by
                        // the returned count.
                        count = output.transferFrom(input, pos, count)
                    }
                } catch (e: ClosedByInterruptException) {
                    Log.d(TAG, "Cancel copy by interrupt")
                    if (destFile.exists()) {
                        destFile.delete()
                    }
                    break
                } catch (e: IllegalArgumentException) {
                    if (destFile.exists()) {
                        destFile.delete()
                    }
                    throw IOException(e)
                }
                // A zero count means the source gave no more bytes (it shrank while copying): the
                // copy stops, and the content check below decides whether it stands.
                if (count <= 0L) {
                    if (!hasByteCountZeroIssue2) {
                        Log.e(TAG, "hasByteCountZeroIssue")
                    }
                    hasByteCountZeroIssue2 = true
                    break
                }
                pos += count
            }
            fos.flush()
            // Syncs the descriptor so the data reaches storage before the content check reads it
            // back.
            fos.fd.sync()

            hasByteCountZeroIssue = hasByteCountZeroIssue2
        } catch (e: Exception) {
            if (destFile.exists()) {
                destFile.delete()
            }
            throw e
        } finally {
            StreamUtils.closeQuietly(output)
            StreamUtils.closeQuietly(fos)
            StreamUtils.closeQuietly(input)
            StreamUtils.closeQuietly(fis)
        }

        if (hasByteCountZeroIssue) {
            Log.e(TAG, "hasByteCountZeroIssue")
        }
        Log.d(TAG, "contentEqualsRoughly, file 1: $srcFile, file2:$destFile")
        // if two files are no same, we will delete destFile and notify this error
        if (!contentEqualsRoughly(srcFile, destFile)) {
            destFile.delete()
            throw IOException("targetFile is not content equal with srcFile")
        }
    }

    /**
     * Formats a byte count as a human-readable size.
     */
    fun formatSize(sizeInBytes: Long): String {
        if (sizeInBytes == 0L) {
            // Zero is shown as KB rather than B.
            return "0 KB"
        }

        val unit = 1024
        if (sizeInBytes < unit) return "$sizeInBytes B"
        // The exponent picks the unit letter, e.g. 1536 bytes gives exp 1 and "1.5 KB"; 1023 bytes
        // or less are shown in B.
        val exp = (Math.log(sizeInBytes.toDouble()) / Math.log(unit.toDouble())).toInt()
        val pre = "" + "KMGTPE"[exp - 1]
        return String.format(Locale.getDefault(), "%.1f %sB", sizeInBytes / Math.pow(unit.toDouble(), exp.toDouble()), pre)
    }

    private fun contentEqualsRoughly(file1: File, file2: File): Boolean {
        val comparison = compareFiles(file1, file2)
        return when {
            // A result of 0 (lengths differ) gives false, 1 (same canonical file) gives true; only
            // -1 goes on to the content checks.
            comparison >= 0 -> {
                comparison != 0
            }
            file1.length() != file2.length() -> {
                Log.d(TAG, "length not equal, file1:${file1.length()}, file2:${file2.length()}")
                false
            }
            // Files of 50 bytes or more are compared only at the start, end and middle 10 bytes,
            // so differences elsewhere go undetected.
            file1.length() >= 50L -> {
                isRangeEqual(file1, file2, 0) &&
                        isRangeEqual(file1, file2, file1.length() - 10) &&
                        isRangeEqual(file1, file2, file1.length() / 2 - 5)
            }
            else -> {
                val boundaryResult = compareFiles(file1, file2)
                if (boundaryResult >= 0) {
                    boundaryResult != 0
                } else {
                    // Smaller files are compared byte by byte, and equal only if both end
                    // together.
                    var input1: InputStream? = null
                    var input2: InputStream? = null
                    try {
                        input1 = FileInputStream(file1)
                        input2 = FileInputStream(file2)
                        val bis1 = BufferedInputStream(input1)
                        val bis2 = BufferedInputStream(input2)
                        var ch = bis1.read()
                        while (-1 != ch) {
                            val ch2 = bis2.read()
                            if (ch != ch2) {
                                return false
                            }
                            ch = bis1.read()
                        }
                        val ch2 = bis2.read()
                        return ch2 == -1
                    } finally {
                        StreamUtils.closeQuietly(input1)
                        StreamUtils.closeQuietly(input2)
                    }
                }
            }
        }
    }

    /**
     * Compares two files based on their lengths and canonical paths.
     * @param file1 the first file, must not be `null`
     * @param file2 the second file
     * @return 0 if their lengths differ, 1 if they are the same canonical file and -1 otherwise.
     * @throws IOException in case of an I/O error
     */
    @Throws(IOException::class)
    fun compareFiles(file1: File?, file2: File): Int {
        if (file1 == null) {
            throw NullPointerException("File1 must not be null")
        }

        if (!file1.exists()) {
            throw FileNotFoundException("$file1 is not found")
        }

        if (!file2.exists()) {
            throw FileNotFoundException("$file2 is not found")
        }

        // Existence is checked before the directory check, so a missing path gives
        // FileNotFoundException.
        if (file1.isDirectory || file2.isDirectory) {
            throw IOException("Can't compare directories, only files")
        }

        if (file1.length() != file2.length()) {
            // lengths differ, cannot be equal
            Log.d(TAG, "length not equal, file1:${file1.length()}, file2:${file2.length()}")
            // Lengths are compared before canonical paths, so differing files never need path
            // resolution.
            return 0

        } else if (file1.canonicalFile == file2.canonicalFile) {
            // same file, can only be equal
            return 1
        }

        return -1
    }
}

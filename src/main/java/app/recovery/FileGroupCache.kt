package app.recovery

import app.recovery.model.FileGroup
import app.recovery.model.FileType
import app.recovery.model.FoundCount
import com.ralravio.model.DeepRecoveryFileInfo
import java.util.EnumMap

/**
 * Cache of file groups filtered by file type.
 */
object FileGroupCache {

    /**
     * Compared for equality with each file's fileType, so a file matches at most one mask.
     */
    private const val PHOTO_MASK = 2
    private const val VIDEO_MASK = 4
    private const val AUDIO_MASK = 8

    private class FilterResult(val files: MutableList<FileGroup>?)

    // All found file groups, unfiltered.
    var cachedGroups: MutableList<FileGroup>? = null
    /**
     * Must be set before a photo, video or audio file is removed from the root list, or that
     * access throws.
     */
    lateinit var mFoundFilesCount: FoundCount
    /**
     * A null entry counts as not cached, so a type is filtered again on each call while
     * cachedGroups is null.
     */
    val filesByType = EnumMap<FileType, MutableList<FileGroup>?>(
        FileType::class.java
    )

    fun getFilesOfType(filterFileType: FileType): MutableList<FileGroup>? {
        var result = filesByType[filterFileType]
        if (result == null) {
            // Filter the files by given type.
            result = when (filterFileType) {
                // None hands out cachedGroups itself, so removals from it change cachedGroups as
                // well.
                FileType.None -> {
                    cachedGroups
                }
                FileType.Photo -> {
                    filterFilesByMask(PHOTO_MASK)?.files
                }
                FileType.Video -> {
                    filterFilesByMask(VIDEO_MASK)?.files
                }
                FileType.Audio -> {
                    filterFilesByMask(AUDIO_MASK)?.files
                }
            }
            // Save the result to the cache.
            filesByType[filterFileType] = result
        }
        return result
    }

    /**
     * Builds new groups, so typed lists never share FileGroup objects with cachedGroups; empty
     * groups are dropped.
     */
    private fun filterFilesByMask(mask: Int): FilterResult? {
        // No files to filter.
        val groups = cachedGroups ?: return null
        // Create list for holding filtered groups.
        val result = ArrayList<FileGroup>(groups.size)
        // Filter each file group separately.
        for (group in groups) {
            var filteredGroup: FileGroup? = null
            for (file in group.files) {
                if (mask == 0 || file.fileType == mask) {
                    // Create the group on demand.
                    if (filteredGroup == null) {
                        filteredGroup = FileGroup(group.timestamp)
                    }
                    // Add the file to the group.
                    filteredGroup.addSorted(file)
                }
            }
            // Add only not empty groups.
            if (filteredGroup != null) {
                result.add(filteredGroup)
            }
        }
        // Create the result.
        return FilterResult(result)
    }

    /**
     * Locks on the object so updates don't interleave; getFilesOfType by itself takes no lock.
     */
    @Synchronized
    fun updateAndGetFiles(
        filterFileType: FileType,
        removedFiles: ArrayList<DeepRecoveryFileInfo>
    ): MutableList<FileGroup>? {
        val groups = getFilesOfType(filterFileType)
        if (removedFiles.isEmpty()) {
            // We do not need to update anything.
            return groups
        }

        // Remove the files from the cached lists that may contain them.
        return if (filterFileType == FileType.None) {
            // Each typed list holds its own groups, so every list is updated; only the root pass
            // lowers the counts, so each file is counted once, and its result is returned.
            removeFiles(
                getFilesOfType(FileType.Photo),
                removedFiles,
                false
            )
            removeFiles(
                getFilesOfType(FileType.Video),
                removedFiles,
                false
            )
            removeFiles(
                getFilesOfType(FileType.Audio),
                removedFiles,
                false
            )
            // Do not forget to delete files from all group.
            removeFiles(
                getFilesOfType(FileType.None),
                removedFiles,
                true
            )
        } else {
            // Do not forget to delete files from all group.
            removeFiles(
                getFilesOfType(FileType.None),
                removedFiles,
                true
            )
            // Remove file from cached groups.
            removeFiles(
                getFilesOfType(filterFileType),
                removedFiles,
                false
            )
        }
    }

    /**
     * Returns the list it was given; with isRootGroup it also lowers mFoundFilesCount for each
     * removed file.
     */
    private fun removeFiles(
        groups: MutableList<FileGroup>?,
        removedFiles: ArrayList<DeepRecoveryFileInfo>,
        isRootGroup: Boolean
    ): MutableList<FileGroup>? {
        if (groups == null || groups.isEmpty()) {
            // Do not have groups.
            return groups
        }
        if (removedFiles.isEmpty()) {
            // Do not have files for delete.
            return groups
        }
        // The groups may be on screen while this runs off the main thread: the files are removed
        // from copies, which take the groups' places in this list.
        for (i in groups.indices) {
            // Keeps the timestamp and file order; the replaced groups are left as they were.
            groups[i] = FileGroup(groups[i].timestamp).apply { files.addAll(groups[i].files) }
        }

        // Remove each file from each groups.
        removedFiles.forEach { file ->
            run foundCorrespondingGroup@{
                // A file leaves only the first group holding it.
                groups.forEach { group ->
                    if (group.files.remove(file)) {
                        if (isRootGroup) {
                            // Decrease found files count for relevant file type.
                            when (file?.fileType) {
                                PHOTO_MASK -> mFoundFilesCount.photoCount--
                                VIDEO_MASK -> mFoundFilesCount.videoCount--
                                AUDIO_MASK -> mFoundFilesCount.audioCount--
                            }
                        }
                        // File was removed from the group. Go to the next file.
                        return@foundCorrespondingGroup
                    }
                }
            }
        }

        // Now find and remove all empty groups.
        groups.removeAll { it.files.isEmpty() }
        return groups
    }
}

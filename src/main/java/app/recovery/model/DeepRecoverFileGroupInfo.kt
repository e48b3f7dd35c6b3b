/*
 * Holds file groups together with a FoundCount of found files.
 */
package app.recovery.model

data class DeepRecoverFileGroupInfo(
    val groups: List<FileGroup>,
    val foundFilesCount: FoundCount
)

/*
 * Filter categories, where FileGroupCache treats None as all files, unfiltered.
 */
package app.recovery.model

enum class FileType {
    None,
    Photo,
    Video,
    Audio,
}

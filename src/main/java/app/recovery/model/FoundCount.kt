package app.recovery.model

/**
 * Per-type totals of the files a scan found; the cache lowers them as files leave the results.
 */
data class FoundCount(var photoCount: Long, var videoCount: Long, var audioCount: Long)

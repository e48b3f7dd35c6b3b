package app.recovery.model

import com.ralravio.model.DeepRecoveryFileInfo

class FileGroup(val timestamp: Long) {
    /**
     * Newest first when filled through addSorted; adding to the list directly skips that ordering.
     */
    var files = mutableListOf<DeepRecoveryFileInfo>()

    /**
     * Adds the file keeping the list sorted from the newest to the oldest last-modified time.
     */
    fun addSorted(file: DeepRecoveryFileInfo) {
        if (files.isEmpty()) {
            // First element always can be added.
            files.add(file)
            return
        }

        // Check the timestamp of the file.
        val fileTimestamp = file.file.lastModified()
        // Not older than the first file: insert at the head.
        if (fileTimestamp >= files[0].file.lastModified()) {
            files.add(0, file)
            return
        }

        // Not newer than the last file: append.
        if (fileTimestamp <= files[files.size - 1].file.lastModified()) {
            files.add(file)
            return
        }

        // Binary search for the insertion position.
        var left = 0
        var right = files.size - 1
        // Worked example: times [9,7,5,3] and a new 6 end with left = 2, giving [9,7,6,5,3].
        while (left <= right) {
            val middle = (left + right) / 2
            val middleTimestamp = files[middle].file.lastModified()
            // Equal timestamps move left past the middle, so a new file lands after its equals.
            if (fileTimestamp > middleTimestamp) {
                right = middle - 1
            } else {
                left = middle + 1
            }
        }
        // Insert the file.
        files.add(left, file)
    }
}

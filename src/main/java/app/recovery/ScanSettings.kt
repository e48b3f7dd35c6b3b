package app.recovery

import android.os.Environment
import android.util.Log
import app.util.FileUtil
import com.ralravio.model.DeepRecoveryFileInfo
import java.io.File
import java.io.IOException

class ScanSettings {

    /**
     * Holds a toggle state and an optional display label.
     */
    class SettingValue {
        var enabled: Boolean = false
        var label: String? = null
    }

    /**
     * Copies the found file into the recovery folder under its own name with the detected type as
     * its extension; a name already taken gets a number, so no file is overwritten. The result is
     * enabled when the copy succeeded and its label is the copy's path.
     */
    fun recover(info: DeepRecoveryFileInfo): SettingValue {
        val result = SettingValue()
        val folder = File(Environment.getExternalStorageDirectory(), RECOVERY_FOLDER)
        val name = info.file.nameWithoutExtension
        var target = File(folder, "$name.${info.typeName}")
        var number = 1
        while (target.exists()) {
            target = File(folder, "$name ($number).${info.typeName}")
            number++
        }
        try {
            FileUtil.copyFile(info.file, target)
            result.enabled = true
            result.label = target.absolutePath
        } catch (e: IOException) {
            Log.e("ScanSettings", "Failed to recover ${info.file}", e)
        }
        return result
    }

    companion object {
        const val RECOVERY_FOLDER = "RecoveredFiles"
    }
}

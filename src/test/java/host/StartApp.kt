package host

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * The app's start on Robolectric, the host that runs it here: Robolectric makes the manifest's
 * application and providers, then this opens the launcher activity (or -Dstart.activity=<class>)
 * and each activity it starts, taps the views named in -Dstart.taps (id names, comma separated: the app's, or
 * android's such as button1 on a dialog),
 * and writes a picture of the screen shown (with the dialog on it, if one shows) to -Dstart.png (default target/screen.png).
 * The device: its external storage holds a copy of the folder -Dstart.files names, and
 * -Dstart.storageAccess=granted stands for the all-files access a user grants in the settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val storage = Environment.getExternalStorageDirectory()
        ShadowEnvironment.addExternalDir(storage.path)
        System.getProperty("start.files")?.let { File(it).copyRecursively(storage, overwrite = true) }
        if (System.getProperty("start.storageAccess") == "granted") {
            shadowOf(context.getSystemService(AppOpsManager::class.java))
                .setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
        }
        val name = System.getProperty("start.activity")
        var intent = if (name.isNullOrEmpty()) context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        else Intent().setClassName(context, name)
        var activity = open(intent)
        for (tap in System.getProperty("start.taps").orEmpty().split(',').filter { it.isNotBlank() }) {
            val id = activity.resources.getIdentifier(tap.trim(), "id", context.packageName)
                .takeIf { it != 0 } ?: activity.resources.getIdentifier(tap.trim(), "id", "android")
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            (dialog?.findViewById(id) ?: activity.window.decorView.findViewById<View>(id)).performClick()
            idle()
            activity = follow(activity)
            while (activity.isFinishing && opened.size > 1) {
                opened.removeAt(opened.size - 1)
                activity = opened.last()
            }
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            canvas.drawColor(0x99000000.toInt())
            canvas.translate((view.width - dialog.width) / 2f, (view.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        val file = File(System.getProperty("start.png") ?: "target/screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${activity.javaClass.name} written to $file")
    }

    private val opened = mutableListOf<Activity>()

    private fun open(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
        opened.add(activity)
        idle()
        return follow(activity)
    }

    /** Goes on to the activity that [activity] started, as Android would show it. */
    private fun follow(activity: Activity): Activity {
        val next = shadowOf(activity).nextStartedActivity ?: return activity
        return if (next.component?.packageName == activity.packageName) open(next) else activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

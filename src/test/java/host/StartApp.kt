package host

import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The app's start on Robolectric, the host that runs it here: Robolectric makes the manifest's
 * application and providers, then this opens the launcher activity (or -Dstart.activity=<class>)
 * and each activity it starts, taps the views named in -Dstart.taps (id names, comma separated: the app's, or
 * android's such as button1 on a dialog; a view that takes no clicks passes the tap to its parent, a disabled one
 * ignores it, a text with a link taps the link, a toolbar taps its navigation button,
 * long:<id> is a long press and back the back key),
 * and writes a picture of the screen shown (with the dialog on it, if one shows) to -Dstart.png (default target/screen.png).
 * The device: its external storage holds a copy of the folder -Dstart.files names (with its dates), and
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
        System.getProperty("start.files")?.let { folder ->
            File(folder).copyRecursively(storage, overwrite = true)
            // copyRecursively stamps the copies with the current time; this gives each copy,
            // folders included, its source's date.
            File(folder).walk().forEach { File(storage, it.relativeTo(File(folder)).path).setLastModified(it.lastModified()) }
        }
        // Robolectric allows every app-op unless told otherwise: a fresh install has no all-files access.
        shadowOf(context.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName,
                if (System.getProperty("start.storageAccess") == "granted") AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
        val name = System.getProperty("start.activity")
        // Without start.activity the manifest's launcher activity opens; the !! fails the test if
        // there is none.
        var intent = if (name.isNullOrEmpty()) context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        else Intent().setClassName(context, name)
        var activity = open(intent)
        for (tap in System.getProperty("start.taps").orEmpty().split(',').filter { it.isNotBlank() }) {
            if (tap.trim() == "back") activity.onBackPressed() else tap(activity, tap.trim())
            // Background work (a scan, a restore) gets a moment to post its results, as on a device.
            repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            activity = follow(activity)
            // A finished activity gives way to the one opened before it; the first one stays,
            // drawn as finished.
            while (activity.isFinishing && opened.size > 1) {
                opened.removeAt(opened.size - 1)
                activity = opened.last()
            }
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        dialogOf(activity)?.window?.decorView?.let { dialog ->
            canvas.drawColor(0x99000000.toInt())
            // Centred: a 300 x 200 dialog on a 360 x 640 window is drawn from (30, 220).
            canvas.translate((view.width - dialog.width) / 2f, (view.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        val file = File(System.getProperty("start.png") ?: "target/screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${activity.javaClass.name}${if (activity.isFinishing) " (finished)" else ""} written to $file")
        ShadowToast.getTextOfLatestToast()?.let { println("Last toast: $it") }
    }

    private val opened = mutableListOf<Activity>()

    private fun tap(activity: Activity, tap: String) {
        val long = tap.startsWith("long:")
        val idName = tap.removePrefix("long:")
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
            .takeIf { it != 0 } ?: activity.resources.getIdentifier(idName, "id", "android")
        val dialog = dialogOf(activity)?.window?.decorView
        // A showing dialog is searched first, being on top; an id found in neither fails the test.
        var view: View = dialog?.findViewById(id) ?: activity.window.decorView.findViewById(id)
        if (view is Toolbar) view = (0 until view.childCount).map(view::getChildAt).first { it is ImageButton }
        // A tap climbs to the nearest clickable ancestor; a long press stays on the named view.
        while (!long && !view.isClickable && view.parent is View) view = view.parent as View
        val text = (view as? TextView)?.text as? Spanned
        val link = text?.getSpans(0, text.length, ClickableSpan::class.java)?.firstOrNull()
        when {
            long -> view.performLongClick()
            link != null -> link.onClick(view)
            // A link is tapped even when its view is disabled; a disabled view otherwise ignores
            // the tap.
            view.isEnabled -> view.performClick()
        }
    }

    private fun open(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
        opened.add(activity)
        idle()
        return follow(activity)
    }

    /** Goes on to the activity that [activity] started, as Android would show it. */
    private fun follow(activity: Activity): Activity {
        // Reading nextStartedActivity consumes it, so a later follow does not reopen the same
        // start.
        val next = shadowOf(activity).nextStartedActivity ?: return activity
        // Starts into other packages are not opened; the current activity stays shown.
        return if (next.component?.packageName == activity.packageName) open(next) else activity
    }

    /** The dialog showing on [activity], if any. */
    private fun dialogOf(activity: Activity): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { dialog ->
        var context = dialog.context
        while (context is ContextWrapper && context !== activity) context = context.baseContext
        // The list keeps dialogs shown earlier in the test, so only one still showing counts; the
        // latest wins.
        dialog.isShowing && context === activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

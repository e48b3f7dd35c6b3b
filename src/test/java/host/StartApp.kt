package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start on Robolectric, the host that runs it here: Robolectric makes the manifest's
 * application and providers, then this opens the launcher activity (or -Dstart.activity=<class>)
 * and each activity it starts, taps the views named in -Dstart.taps (id names, comma separated),
 * and writes a picture of the screen shown to -Dstart.png (default target/screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val name = System.getProperty("start.activity")
        var intent = if (name.isNullOrEmpty()) context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        else Intent().setClassName(context, name)
        var activity = open(intent)
        for (tap in System.getProperty("start.taps").orEmpty().split(',').filter { it.isNotBlank() }) {
            val id = activity.resources.getIdentifier(tap.trim(), "id", context.packageName)
            activity.window.decorView.findViewById<View>(id).performClick()
            idle()
            activity = follow(activity)
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("start.png") ?: "target/screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${activity.javaClass.name} written to $file")
    }

    private fun open(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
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

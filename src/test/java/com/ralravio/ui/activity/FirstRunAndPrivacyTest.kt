/*
 * Walks the first-run screen, the privacy policy and privacy settings screens, About and Developer
 * as a user would, under Robolectric with an external storage directory registered before each
 * test. The first-run tests set the all-files-access app-op, tap the checkbox and begin button,
 * answer the access dialog and feed back the settings result. They then check
 * AppPrefs.privacyAgreed and that MainActivity is started. Each next screen is opened from the
 * intent the previous one started, taken from the shadow's started-activity queue, so the tests
 * follow the real navigation.
 */
package com.ralravio.ui.activity

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPrefs
import app.ui.StoragePermissionCallback
import callbacks.ResultHandler
import com.ralravio.ui.view.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import recover.restore.undelete.photo.video.file.R

/** First run, the privacy pages, About and Developer as a user taps them. */
@RunWith(RobolectricTestRunner::class)
class FirstRunAndPrivacyTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun storage() {
        // Registers the external storage directory with Robolectric before each test, so the
        // screens find a storage path.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app-op for this app's uid and package: MODE_ERRORED reads
     * as denied, MODE_ALLOWED as granted.
     */
    private fun allFilesAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)

    /** A finger's tap: a disabled view takes it without a click. */
    private fun tap(view: View) {
        // A down and then an up at (1, 1) go through dispatchTouchEvent rather than performClick.
        // Whether the view clicks is then left to its own touch handling.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        idle()
    }

    /**
     * Uses the intent a previous screen started when given, otherwise a plain intent for the type.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get().also { idle() }

    /**
     * Pops the next started activity and returns its class name; the !! fails if that intent has
     * no component.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity.component!!.className

    /**
     * Takes the latest dialog, whether or not it still shows, and casts it to AlertDialog.
     */
    private fun button(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)

    @Test
    fun firstRunAsksForAllFilesAccessThenOpensMainOnce() {
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        val activity = open(BeginToUseActivity::class.java)
        val box = activity.findViewById<CheckBox>(R.id.checkbox)
        val begin = activity.findViewById<View>(R.id.begin_button)
        val welcome = activity.findViewById<TextView>(R.id.welcome_text_view).text
        assertTrue(welcome.contains(activity.getString(R.string.app_name)))
        // The box starts checked and the begin button enabled.
        assertTrue(box.checked && begin.isEnabled)

        tap(box)
        tap(begin)
        // Unticking the box disables begin, so its tap does nothing and privacyCheckboxChecked
        // stays false.
        assertFalse(begin.isEnabled || AppPrefs.privacyCheckboxChecked)
        // No dialog has been shown yet.
        assertNull(ShadowDialog.getLatestDialog())

        tap(box)
        tap(begin)
        // With access denied, begin shows the access dialog; its positive button starts the system
        // settings page for this package.
        button(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
        // The app waits for the settings result instead of finishing.
        assertFalse(activity.isFinishing)

        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        // Access is granted before the result arrives, and the result code is RESULT_CANCELED, so
        // the screen goes by the app-op, not by the code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertTrue(AppPrefs.privacyAgreed && activity.isFinishing)
        assertEquals(MainActivity::class.java.name, started(activity))

        // Once privacy is agreed, a new first-run screen goes straight to MainActivity and
        // finishes.
        val later = open(BeginToUseActivity::class.java)
        assertEquals(MainActivity::class.java.name, started(later))
        assertTrue(later.isFinishing)
    }

    @Test
    fun cancelOnTheAccessDialogClosesTheApp() {
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        val activity = open(BeginToUseActivity::class.java)
        tap(activity.findViewById(R.id.begin_button))
        // Cancelling the access dialog finishes the screen without recording agreement.
        button(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertFalse(AppPrefs.privacyAgreed)
    }

    /** Below SDK 30 the runtime permission answer reaches StoragePermissionCallback (SDK 35 can't ask). */
    @Test
    fun runtimePermissionAnswerGoesOnOnlyWhenAllGranted() {
        val activity = open(BeginToUseActivity::class.java)
        // Calls the permission result handler directly, as the launcher would, with
        // StoragePermissionCallback working on this activity.
        val answer = ResultHandler<Map<String, Boolean>>(13, StoragePermissionCallback(activity))
        val read = Manifest.permission.READ_EXTERNAL_STORAGE
        val write = Manifest.permission.WRITE_EXTERNAL_STORAGE

        // One permission denied: a dialog shows, nothing is agreed and the screen stays.
        answer.onActivityResult(mapOf(read to true, write to false))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(AppPrefs.privacyAgreed || activity.isFinishing)

        // Both granted: agreement is stored, MainActivity starts and the screen finishes.
        answer.onActivityResult(mapOf(read to true, write to true))
        assertTrue(AppPrefs.privacyAgreed && activity.isFinishing)
        assertEquals(MainActivity::class.java.name, started(activity))
    }

    @Test
    fun privacyLinkOpensThePageAndALoadErrorClosesIt() {
        val first = open(BeginToUseActivity::class.java)
        val sentence = first.findViewById<TextView>(R.id.privacy_text_view)
        val text = sentence.text as Spanned
        // single() requires exactly one clickable span in the sentence.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        // The link must cover exactly the text between [ and ] in the string resource.
        val bracketed = first.getString(R.string.continue_to_agree_privacy_policy).substringAfter('[').substringBefore(']')
        assertEquals(bracketed, text.substring(text.getSpanStart(link), text.getSpanEnd(link)))
        link.onClick(sentence)

        // Opens the policy page from the intent the link started.
        val page = open(PrivacyPolicyActivity::class.java, shadowOf(first).nextStartedActivity)
        val toolbar = page.findViewById<Toolbar>(R.id.tool_bar)
        assertEquals(page.getString(R.string.item_text_privacy_policy), toolbar.title)
        assertNotNull(toolbar.navigationIcon)
        val web = page.findViewById<WebView>(R.id.web_view)
        val url = shadowOf(web).lastLoadedUrl
        assertNotNull(url)
        val spinner = page.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        // onPageStarted is called on the client by hand; it turns the refresh spinner on.
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        assertTrue(spinner.isRefreshing)

        // A picture of the page that fails to load leaves the page open.
        shadowOf(web).webViewClient.onReceivedError(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("$url/logo.png")
            // isForMainFrame false marks the error as one for a page resource, not the page
            // itself.
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, null)
        assertTrue(spinner.isRefreshing)
        assertFalse(page.isFinishing)

        // A null request counts as a main-page failure: a network-error toast, the spinner off and
        // the page finishing.
        shadowOf(web).webViewClient.onReceivedError(web, null, null)
        assertEquals(page.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast())
        assertFalse(spinner.isRefreshing)
        assertTrue(page.isFinishing)
    }

    @Test
    fun privacySettingsStoreTheSwitchAndOpenThePolicy() {
        val first = open(PrivacyPolicySettingActivity::class.java)
        val switch = first.findViewById<SwitchCompat>(R.id.agree_switch_compat)
        // The switch starts on.
        assertTrue(switch.isChecked)
        switch.performClick()
        // Clicking it stores agreeOnCollectData as false at once.
        assertFalse(AppPrefs.agreeOnCollectData)

        // A fresh screen reads the stored value back, so the switch is off.
        val again = open(PrivacyPolicySettingActivity::class.java)
        assertFalse(again.findViewById<SwitchCompat>(R.id.agree_switch_compat).isChecked)
        again.findViewById<View>(R.id.privacy_text_view).performClick()
        // The policy line opens PrivacyPolicyActivity.
        assertEquals(PrivacyPolicyActivity::class.java.name, started(again))
    }

    @Test
    fun aboutLongPressLeadsToTheDeveloperScreen() {
        val about = open(AboutActivity::class.java)
        val version = about.findViewById<TextView>(R.id.version_text_view)
        // The version text is the detail_version format filled with 1.1.2.
        assertEquals(about.getString(R.string.detail_version, "1.1.2"), version.text.toString())
        version.performLongClick()
        idle()
        // A long press on the version shows the developer dialog fragment; its positive button
        // starts DeveloperActivity.
        val dialog = about.supportFragmentManager.findFragmentByTag("DeveloperDialogFragment") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // Opens Developer from the intent About started.
        val developer = open(DeveloperActivity::class.java, shadowOf(about).nextStartedActivity)
        developer.findViewById<View>(R.id.huawei_subscription_manager_text_view).performClick()
        val manager = shadowOf(developer).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, manager.action)
        // That row starts a VIEW intent with a pay scheme URI.
        assertEquals("pay", manager.data!!.scheme)

        // The toolbar's only ImageButton child is its navigation button, and clicking it finishes
        // About.
        val toolbar = about.findViewById<Toolbar>(R.id.tool_bar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(about.isFinishing)
    }
}

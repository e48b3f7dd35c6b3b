package com.ralravio.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPrefs
import app.ui.RateDialog
import app.util2.ActivityUtils
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInPlayStore
import com.ralravio.ui.acitivity.LicenseUpgradeActivity
import com.ralravio.ui.activity.AboutActivity
import com.ralravio.ui.activity.MainActivity
import com.ralravio.ui.activity.PrivacyPolicySettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import recover.restore.undelete.photo.video.file.R
import ui.ratingbar.RatingDrawable
import java.time.Duration

/** The drawer's items and the rate dialog, tapped as a user taps them on the main screen. */
@RunWith(RobolectricTestRunner::class)
class DrawerMenuTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The main screen (as pro when [pro]: the store holds an acknowledged purchase), back from the upgrade screen its first start opens. */
    private fun open(pro: Boolean = false) {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        if (pro) StandInPlayStore.addPurchase(app, Purchase("""{"packageName":"${app.packageName}",""" +
            """"productId":"sub_1y","purchaseToken":"t1","purchaseState":0,"acknowledged":true}""", "s"))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        repeat(300) { if (activity.licenseUpgradeViewModel.purchaseState.value == null) { idle(); Thread.sleep(10) } }
        assertEquals(pro, AppPrefs.isPro())
        while (shadowOf(activity).nextStartedActivity != null) continue
    }

    private fun tap(id: Int) = activity.findViewById<View>(id).performClick().also { idle(500) }

    /** The screen draws its frames for a while, as the drawer's slide needs. */
    private fun frames() = repeat(20) { idle(40); activity.window.decorView.draw(Canvas()) }

    private fun started(): Intent? = shadowOf(activity).nextStartedActivity

    private fun text(id: Int, vararg args: Any) = activity.getString(id, *args)

    /** Opens the rate dialog from the drawer and waits until its stars have come to rest. */
    private fun rateDialog(): RateDialog {
        tap(R.id.rate_item)
        idle(4000)
        return activity.supportFragmentManager.findFragmentByTag("RateDialogFragment") as RateDialog
    }

    private fun submit(stars: Int) = rateDialog().binding.run {
        ratingBar.rating = stars.toFloat()
        submitButton.performClick()
        idle()
    }

    @Test
    fun menuIconTogglesTheDrawerAndEachItemRunsThenClosesIt() {
        open()
        val drawer = activity.binding.drawerLayout
        val toolbar = activity.findViewById<Toolbar>(R.id.tool_bar)
        val menuIcon = (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }
        menuIcon.performClick().also { frames() }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        menuIcon.performClick().also { frames() }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals(View.GONE, activity.binding.manageSubscriptionTextView.visibility)

        fun item(id: Int): Intent {
            menuIcon.performClick().also { frames() }
            assertTrue(drawer.isDrawerOpen(GravityCompat.START))
            tap(id)
            frames()
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
            return started()!!
        }
        assertEquals(AboutActivity::class.java.name, item(R.id.about_item).component!!.className)
        assertEquals(PrivacyPolicySettingActivity::class.java.name, item(R.id.privacy_item).component!!.className)
        val premium = item(R.id.premium_item)
        assertEquals(LicenseUpgradeActivity::class.java.name, premium.component!!.className)
        assertEquals(3, premium.getIntExtra("from", 0))
        assertEquals("mailto:" + text(R.string.feedback_email_address), item(R.id.feedback_item).dataString)
        val share = item(R.id.share_item)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val shared = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.startsWith(text(R.string.app_name)) && "play.google.com/store/apps/details" in shared)
    }

    @Test
    fun rateStarsCountUpAndRestAtFiveThenFourStarsGoToFeedback() {
        open()
        // Frames come as the clock moves on, 50 ms a step, so the stars are seen as they change.
        ShadowChoreographer.setPaused(true)
        activity.binding.rateItem.performClick()
        idle(0)
        val dialog = activity.supportFragmentManager.findFragmentByTag("RateDialogFragment") as RateDialog
        assertEquals(text(R.string.dialog_title_rate, text(R.string.app_name)), dialog.binding.titleTextView.text.toString())
        val bar = dialog.binding.ratingBar
        assertEquals(5, (bar.progressDrawable as RatingDrawable).getLayer(android.R.id.progress).tileCount)
        val seen = listOf(bar.rating.toInt()) + (1..80).map { idle(); bar.rating.toInt() }
        // Two runs of a second each, one to five, and the stars stay on five.
        assertEquals(listOf(1, 2, 3, 4, 5, 1, 2, 3, 4, 5), seen.filterIndexed { i, r -> i == 0 || r != seen[i - 1] })
        assertEquals(5, seen.last())

        bar.rating = 4f
        dialog.binding.submitButton.performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("RateDialogFragment"))
        assertEquals("mailto:" + text(R.string.feedback_email_address), started()!!.dataString)
    }

    @Test
    fun fiveStarsOpenTheStoreAppElseItsPageElseSayNeitherOpened() {
        open()
        shadowOf(app).checkActivities(true)
        submit(5)
        assertEquals(text(R.string.toast_open_android_market_failed), ShadowToast.getTextOfLatestToast())
        val page = ActivityUtils.buildStoreIntent(2, null, null, null)
        shadowOf(app.packageManager).addResolveInfoForIntent(page,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        submit(5)
        assertEquals(page.data, started()!!.data)
        val market = ActivityUtils.buildStoreIntent(1, null, null, null)
        shadowOf(app.packageManager).addResolveInfoForIntent(market,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } })
        submit(5)
        assertEquals("market", started()!!.data!!.scheme)
    }

    @Test
    fun submitWithNoStarKeepsTheDialogAndCancelClosesIt() {
        open()
        val dialog = rateDialog()
        dialog.binding.ratingBar.rating = 0f
        dialog.binding.submitButton.performClick()
        idle()
        assertEquals(text(R.string.toast_rate_stars_not_rated), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.dialog!!.isShowing)
        assertNull(started())

        dialog.binding.cancelButton.performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("RateDialogFragment"))
        // The host's cancel leaves the main screen's actions as they were.
        assertEquals(View.VISIBLE, activity.binding.buttonContainer.visibility)
        assertEquals(View.GONE, activity.binding.bottomContainer.visibility)
    }

    @Test
    fun proUserIsToldHeIsProAndGetsTheManageSubscriptionLink() {
        open(pro = true)
        // The link follows the pro state each time the screen starts: the user leaves and comes back.
        controller.pause().stop().restart().start().resume()
        tap(R.id.premium_item)
        assertEquals(text(R.string.toast_been_pro, text(R.string.app_name)), ShadowToast.getTextOfLatestToast())
        assertNull(started())
        assertEquals(View.VISIBLE, activity.binding.manageSubscriptionTextView.visibility)
        tap(R.id.manage_subscription_text_view)
        assertEquals("https://play.google.com/store/account/subscriptions", started()!!.dataString)
    }
}

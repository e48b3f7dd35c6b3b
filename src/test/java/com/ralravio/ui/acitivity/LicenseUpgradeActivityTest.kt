/*
 * Drives LicenseUpgradeActivity under Robolectric against products and purchases registered with
 * StandInPlayStore, checking each outcome the screen reaches. These include the
 * billing-unavailable and no-network dialogs, the price rows, trial texts and countdown, a
 * launched billing flow, a purchase confirmed by a local HTTP account server, and the ways of
 * leaving. open builds the activity with a from extra and polls until loading has ended or a
 * dialog shows. tap and the explicit looper idles let posted work run before each assertion. A
 * launched flow is seen only through a BillingFlowViewModel log line, and analytics only through
 * Firebase's logged events.
 */
package com.ralravio.ui.acitivity

import android.app.Application
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.config.ServerConfig
import app.dialog.NoNetworkDialog
import app.prefs.AppPrefs
import app.prefs.RemoteConfigHolder
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.StandInPlayStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import recover.restore.undelete.photo.video.file.R
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LicenseUpgradeActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Builds a subscription SkuDetails from JSON and registers it for the app. The price string is
     * micros divided by a million, so 4_990_000 becomes "$4.99" and 29_990_000 becomes "$29.99".
     */
    private fun product(id: String, period: String, micros: Long, trial: String) = StandInPlayStore.addSkuDetails(
        app, SkuDetails(
            """{"productId":"$id","type":"subs","price":"$${micros / 1e6}","price_amount_micros":$micros,""" +
                """"price_currency_code":"USD","subscriptionPeriod":"$period","freeTrialPeriod":"$trial"}"""
        )
    )

    /** The products remote config lists: a monthly one with a 3-day trial, the recommended yearly one. */
    private fun products() {
        // P1M and P3D are ISO 8601 periods; the row shows them as "1 month" and "3 days free
        // trial".
        product("recovery_pro_monthly", "P1M", 4_990_000, "P3D")
        product("recovery_pro_yearly", "P1Y", 29_990_000, "")
    }

    /**
     * Polls at most 1000 times, idling the main looper and sleeping 10 ms between tries. Work on
     * other threads therefore has roughly ten seconds to post its result before fail ends the
     * test.
     */
    private fun until(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * Returns the latest dialog only while it is showing, so a dismissed one reads as null; the
     * cast assumes an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as AlertDialog?

    private fun open(from: Int, loaded: (LicenseUpgradeActivity) -> Boolean = {
        it.mBinding.loadingView.visibility == View.GONE || dialog() != null
    }): LicenseUpgradeActivity {
        // The screen reads the from extra; the tests pass values 1 to 4 and check the resulting
        // source only where a test needs it.
        val intent = Intent(app, LicenseUpgradeActivity::class.java).putExtra("from", from)
        // setup() runs create through resume, then until waits for loaded, by default the loading
        // view gone or a dialog showing. A last idle runs whatever that change posted.
        return Robolectric.buildActivity(LicenseUpgradeActivity::class.java, intent).setup().get().also { a -> until { loaded(a) } }
            .also { shadowOf(getMainLooper()).idle() }
    }

    private fun tap(view: View) {
        view.performClick()
        // Idling after the click lets dialogs, fragments and finish calls it posts take effect
        // before the caller asserts.
        shadowOf(getMainLooper()).idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Matches only the recovery_pro_yearly line, so a test using it must leave the yearly product
     * as the one launched.
     */
    private fun flowLaunched(source: String) = ShadowLog.getLogsForTag("BillingFlowViewModel")
        .any { it.msg == "launchBillingFlow: recovery_pro_yearly, source: $source" }

    @Test
    fun noProductsShowTheBillingUnavailableDialogWhoseButtonClosesTheScreen() {
        // No products are registered, so loading ends with none and the unavailable dialog
        // fragment shows instead of rows.
        val activity = open(3)
        val fragment = activity.supportFragmentManager.findFragmentByTag("GPBillingUnavailableDialogFragment") as DialogFragment
        // Not cancelable, so the only way out is its button, which both finishes the screen and
        // shows the toast.
        assertFalse(fragment.isCancelable)
        tap(dialog()!!.getButton(BUTTON_POSITIVE))
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(R.string.common_google_play_services_unsupported_text), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noNetworkShowsTheNoNetworkDialog() {
        // With a null active network the screen shows the no-network dialog even though products
        // exist.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        products()
        val activity = open(3)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("CheckNetWorkDialogFragment") is NoNetworkDialog)
    }

    @Test
    fun productsShowPricesDiscountTrialTextsAndTheCountdown() {
        val config = RemoteConfigHolder.remoteConfig
        // Saves these four remote-config strings so the finally block can restore them; the other
        // three are passed along with the edited one so they stay set.
        val saved = listOf("basic_operation_without_pro", "test_basic_operation_without_pro", "campaign_name", "playIabProductItems")
            .associateWith<String, Any> { config.getString(it) }
        // Adds discount_percent 40 to the recommended entry; the replace only works if the JSON
        // contains "recommended":true exactly.
        config.setDefaultsAsync(saved + ("playIabProductItems" to
            (saved["playIabProductItems"] as String).replace("\"recommended\":true", "\"recommended\":true,\"discount_percent\":40")))
        try {
            products()
            val activity = open(3)
            // Opening the screen has recorded an install time, which the countdown below runs
            // from.
            assertTrue(AppPrefs.getInstallTime() > 0)
            val rows = activity.mBinding.rvUpgradeOptions
            val (monthly, yearly) = listOf(rows.getChildAt(0), rows.getChildAt(1))
            assertEquals(listOf("1 month", "3 days free trial", "then $4.99 / month"),
                listOf(R.id.tv_period, R.id.tv_price_title, R.id.tv_price_msg).map { monthly.text(it) })
            // The yearly row alone shows the -40% from discount_percent; the next line checks the
            // monthly row hides it.
            assertEquals(listOf("1 year", "$29.99 / year", "$2.46 / month", "-40%"),
                listOf(R.id.tv_period, R.id.tv_price_title, R.id.tv_price_msg, R.id.tv_discount).map { yearly.text(it) })
            assertEquals(View.GONE, monthly.findViewById<View>(R.id.tv_discount).visibility)
            // The recommended yearly row uses view type 1 and starts selected, so the premium and
            // tip texts describe it.
            assertEquals(1, rows.getChildViewHolder(yearly).itemViewType)
            assertEquals("recovery_pro_yearly", activity.adapter!!.getSelectedItem()!!.key)
            assertEquals("Get Premium free today", activity.mBinding.getPremiumTextView.text)
            // The tip uses the currency code, "USD29.99", unlike the rows' "$" prices.
            assertEquals("Start with a free trial, then USD29.99 each year. Cancel anytime.",
                activity.mBinding.subscriptionTipTextView.text)
            val clock = listOf(R.id.hours_text_view, R.id.minutes_text_view, R.id.seconds_text_view)
            // After three seconds of looper time, the countdown from a fresh install reads
            // 23:59:56 or 23:59:57.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
            // The stamp and the window's end are read a moment apart, so the last second may have begun.
            assertTrue(clock.joinToString(":") { activity.mBinding.countDownView.text(it) } in setOf("23:59:56", "23:59:57"))
        } finally {
            // Restores the saved defaults, removing the discount for later tests.
            config.setDefaultsAsync(saved)
        }
    }

    @Test
    fun onceTheTrialWindowIsOverTheCountdownIsZeroTheTextsAreTheNoTrialOnesAndCloseLeaves() {
        // Writes an install time 90,000,000 ms (25 hours) back under installTime's key; commit()
        // writes at once so the screen reads it on open.
        AppPrefs.mPerfs.edit().putLong(AppPrefs.installTime.key, System.currentTimeMillis() - 90_000_000).commit()
        products()
        val activity = open(3)
        assertEquals("Get Premium today", activity.mBinding.getPremiumTextView.text)
        assertEquals(app.getString(R.string.text_claim_subscription_without_price), activity.mBinding.subscriptionTipTextView.text)
        // Once the window has passed, the countdown shows zero hours, and the texts above are the
        // no-trial ones.
        assertEquals("00", activity.mBinding.countDownView.text(R.id.hours_text_view))
        tap(activity.mBinding.closeImageView)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tappingARowLaunchesItsBillingFlowWithTheSourceAndTheScreenStaysUnpaid() {
        products()
        val activity = open(1)
        // Child 1 is the yearly row; clicking it launches its flow with the AfterScan source that
        // from 1 gives.
        tap(activity.mBinding.rvUpgradeOptions.getChildAt(1))
        assertTrue(flowLaunched("AfterScan"))
        assertFalse(activity.isFinishing)
        // No purchase completes, so the user is not pro and the screen stays open.
        assertFalse(AppPrefs.isPro())
    }

    @Test
    fun aCompletedPurchaseIsCheckedWithTheAccountServerThenShowsTheSucceededDialog() {
        var request = ""
        // Port 0 lets the system pick a free loopback port, read back from server.address below; 4
        // is the backlog.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 4)
        // Records the request body and answers 200 with an active subscription, which is what
        // makes the app pro.
        server.createContext("/api/play_billing/query_subscription") { exchange ->
            request = exchange.requestBody.readBytes().decodeToString()
            val body = """{"start_time_millis":1,"expiry_time_millis":2,"is_active":true}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Sends account-server calls to the local server; the finally block resets it to null and
        // stops the server so later tests do not reach it.
        ServerConfig.accountServerBaseUrl = "http://127.0.0.1:${server.address.port}/api"
        try {
            products()
            val activity = open(2)
            // Completes an unacknowledged purchase of the yearly product with token t1, as the
            // store would after the flow.
            StandInPlayStore.completePurchase(app, Purchase("""{"packageName":"${app.packageName}",""" +
                """"productId":"recovery_pro_yearly","purchaseToken":"t1","acknowledged":false}""", "s"))
            until { activity.supportFragmentManager.findFragmentByTag("PurchaseSucceedDialogFragment") != null }
            assertFalse((activity.supportFragmentManager.findFragmentByTag("PurchaseSucceedDialogFragment") as DialogFragment).isCancelable)
            // The token reaches the server as the form field purchase_token=t1.
            assertTrue(request.contains("purchase_token=t1"))
            assertTrue(AppPrefs.isPro())
            val success = FirebaseAnalytics.getInstance(app).loggedEvents.last { it.first == "purchase_success" }
            // The success event's source is the campaign name default, new_user_promotion, not a
            // name tied to the from value.
            assertEquals("new_user_promotion", success.second.getString("source"))
            tap(dialog()!!.getButton(BUTTON_POSITIVE))
            assertTrue(activity.isFinishing)
        } finally {
            ServerConfig.accountServerBaseUrl = null
            server.stop(0)
        }
    }

    @Test
    fun aPurchaseMadeBeforeClosesTheScreen() {
        // A purchase owned before the screen opens makes it finish itself, so open waits for
        // isFinishing instead of the loading default.
        StandInPlayStore.addPurchase(app, Purchase("""{"productId":"recovery_pro_yearly","purchaseToken":"t0"}""", "s"))
        open(3) { it.isFinishing }
        // Finishing early shows no dialog.
        assertNull(dialog())
    }

    @Test
    fun leavingWithTheTrialOpenOffersItWhosButtonsPurchaseOrClose() {
        products()
        val activity = open(4)
        tap(activity.mBinding.closeImageView)
        // Closing while the trial is open shows an offer dialog instead of leaving; its message
        // quotes the yearly price.
        assertEquals("Start your free trial today, then $29.99.", dialog()!!.findViewById<TextView>(android.R.id.message)!!.text)
        tap(dialog()!!.getButton(BUTTON_POSITIVE))
        assertTrue(flowLaunched("AutoPop"))
        // The positive button launches the yearly flow with source AutoPop and leaves the screen
        // open.
        assertFalse(activity.isFinishing)
        // Back shows the same offer again, and its negative button is what closes the screen.
        activity.onBackPressed()
        shadowOf(getMainLooper()).idle()
        tap(dialog()!!.getButton(BUTTON_NEGATIVE))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backBeforeTheProductsLoadClosesTheScreen() {
        products()
        // Only create() runs, with no from extra, so back is pressed before the products have
        // loaded.
        val activity = Robolectric.buildActivity(LicenseUpgradeActivity::class.java).create().get()
        activity.onBackPressed()
        shadowOf(getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // Leaving at that point shows no offer dialog.
        assertNull(dialog())
    }
}

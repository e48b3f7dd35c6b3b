/*
 * Shows the premium upgrade screen: a non-scrolling list of subscription prices, a headline and
 * price tip, a close button, and dialogs for purchase success, exit promotion and unavailable
 * billing. createContentView inflates the binding, and initViews builds the list and the texts
 * from it, so initViews relies on the binding existing first. onLayoutReady ties
 * BillingFlowViewModel's connection, purchase and result streams to observers built on this
 * activity, then starts billing. skuDetailsHolder, skuDetailsList and googlePlayUnavailable are
 * never assigned in this class. While the product is missing, closing or going back finishes at
 * once instead of offering the exit dialog.
 */
package com.ralravio.ui.acitivity

import app.analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import app.ui.BaseToolbarActivity
import app.billing.BillingFlowViewModel
import com.android.billingclient.api.SkuDetails
import databinding.ActivityLicenseUpgradeBinding
import app.dialog.BillingUnavailableDialog
import app.dialog.ExitPromoteDialog
import app.dialog.PurchaseSucceedDialog
import events.BillingEvents
import app.recovery.model.Product
import app.purchase.BottomSpacingDecoration
import app.purchase.SkuPriceAdapter
import recover.restore.undelete.photo.video.file.R
import app.license.ui.LicenseUpgradeListener
import app.license.ui.LicenseUpgradeObserver
import app.util2.ActivityUtils

class LicenseUpgradeActivity : BaseToolbarActivity(), View.OnClickListener,
    PurchaseSucceedDialog.PurchaseSucceedListener, ExitPromoteDialog.ExitPromoteListener,
    BillingUnavailableDialog.BillingUnavailableListener {
    /**
     * Assigned only in onLayoutReady, and onPurchase uses it, so any use before then throws
     * because it is lateinit.
     */
    lateinit var mLicenseUpgradeModel: BillingFlowViewModel
    @JvmField
    var skuDetailsHolder: Product? = null
    @JvmField
    var skuDetailsList: List<@JvmSuppressWildcards SkuDetails>? = null
    /**
     * Starts true, but initViews overwrites it from billingEvents. It selects the headline and tip
     * text and decides whether leaving shows the exit dialog.
     */
    @JvmField
    var isFreeTrial = true
    /**
     * When true, a back press finishes without the exit dialog; the close icon does not check it.
     */
    @JvmField
    var googlePlayUnavailable = false
    @JvmField
    val billingEvents = BillingEvents()
    lateinit var mBinding: ActivityLicenseUpgradeBinding
    @JvmField
    var adapter: SkuPriceAdapter? = null
    /**
     * This instance handles clicks on the price list, while onLayoutReady builds a separate
     * LicenseUpgradeListener for purchase state.
     */
    val itemClickListener =
        LicenseUpgradeListener(this)


    override fun createContentView(savedInstanceState: Bundle?): View {
        // The show event is logged only when the activity is recreated with saved state, and not
        // when savedInstanceState is null on a first launch.
        if (savedInstanceState != null) {
            Analytics.getInstance().logEvent("purchase_promote_show",null)
        }
        mBinding = ActivityLicenseUpgradeBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * The connection and result observers share one class and differ only by the index 0 or 1.
     * initBillingProcess runs after all three observers are attached.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onLayoutReady() {
        mLicenseUpgradeModel = ActivityUtils.getViewModel(this, BillingFlowViewModel::class.java)
        mLicenseUpgradeModel.apply {
            connectionState.observe(this@LicenseUpgradeActivity, LicenseUpgradeObserver(
                this@LicenseUpgradeActivity, 0))
            purchaseState.observe(this@LicenseUpgradeActivity, LicenseUpgradeListener(
                this@LicenseUpgradeActivity))
            resultFlow.observe(this@LicenseUpgradeActivity, LicenseUpgradeObserver(
                this@LicenseUpgradeActivity, 1))
            initBillingProcess()
        }
    }

    override fun initViews() {
        isFreeTrial = billingEvents.isFreeTrialAvailable()
        with(mBinding) {
            adapter = SkuPriceAdapter(this@LicenseUpgradeActivity).also {
                it.setOnItemClickListener(itemClickListener)
                it.refreshItems()
            }
            rvUpgradeOptions.apply {
                setHasFixedSize(true)
                layoutManager = NonScrollingLinearLayoutManager(this@LicenseUpgradeActivity)

                // Ten dp in pixels; at density 2.75 this is 27.5, truncated to 27. Any density
                // below 0.1 truncates to 0, and then 1 px is used.
                val spacing = (this@LicenseUpgradeActivity.resources.displayMetrics.density * 10).toInt().takeIf { it != 0 } ?: 1
                addItemDecoration(BottomSpacingDecoration(spacing))

                adapter = this@LicenseUpgradeActivity.adapter
            }
            closeImageView.setOnClickListener(this@LicenseUpgradeActivity)
            countDownView.setZeroState()
            updatePriceText()
        }
    }

    /**
     * Chooses the price wording from the ISO 8601 subscriptionPeriod: P1W is weekly, P1M monthly,
     * and anything else, such as P3M, yearly. For example, "P1M" with price "4.99" fills
     * price_per_month. With a free trial but no held product, only the headline changes and the
     * tip keeps its earlier text.
     */
    @SuppressLint("SetTextI18n")
    fun updatePriceText() {
        with(mBinding) {
            if (isFreeTrial) {
                getPremiumTextView.setText(R.string.get_premium_free_today)
                skuDetailsHolder?.let {
                    val skuDetails = it.skuDetails
                    val priceStr = getString(
                        when {
                            skuDetails.subscriptionPeriod.contains("P1W") -> R.string.price_per_week
                            skuDetails.subscriptionPeriod.contains("P1M") -> R.string.price_per_month
                            else -> R.string.price_per_year
                        },
                        skuDetails.price
                    )
                    subscriptionTipTextView.text =
                        getString(R.string.free_trail_continous_subscription_tip, priceStr)
                }
            } else {
                getPremiumTextView.setText(R.string.get_premium_today)
                subscriptionTipTextView.text =
                    getString(R.string.text_claim_subscription_without_price)
            }
        }
    }


    /**
     * Maps the "from" extra set by start to a source label for launchBillingFlow: 1 AfterScan, 2
     * FirstOpen, 3 MemberUpgradeTab, 4 AutoPop, and a missing or other value gives an empty
     * string. A null skuDetailsList is only logged, but a null skuDetailsHolder means nothing is
     * launched.
     */
    override fun onPurchase() {
        if (skuDetailsList == null)
            Log.e("LicenseUpgradeActivity", "purchaseFreeTrail: mSkuDetailsList is null")
        skuDetailsHolder?.let {
            mLicenseUpgradeModel.launchBillingFlow(
                this,
                it.skuDetails,
                when (intent.getIntExtra("from", -1)) {
                    1 -> "AfterScan"
                    2 -> "FirstOpen"
                    3 -> "MemberUpgradeTab"
                    4 -> "AutoPop"
                    else -> ""
                }
            )
        }
    }

    /**
     * Handles the billing-unavailable dialog by closing the screen. The toast is still shown,
     * because finish only schedules the activity's destruction.
     */
    override fun onConfirm() {
        finish()
        Toast.makeText(this, getString(R.string.common_google_play_services_unsupported_text),
            Toast.LENGTH_LONG).show()
    }

    /**
     * The purchase-succeeded dialog's button closes the screen.
     */
    override fun onPurchaseSucceedClick() {
        finish()
    }


    /**
     * super.onBackPressed is never called, so back always either finishes directly or shows the
     * exit dialog. The !! below is reached only after skuDetailsHolder was checked non-null, and
     * the dialog cannot be cancelled.
     */
    override fun onBackPressed() {
        if (googlePlayUnavailable ||
            skuDetailsHolder == null || skuDetailsList == null || !isFreeTrial) {
            Log.d("LicenseUpgradeActivity",
                "mGooglePlayUnavailable: $googlePlayUnavailable, " +
                        "failedToGetProducts(): ${skuDetailsHolder == null || skuDetailsList == null}"
            )
            finish()
            return
        }

        ExitPromoteDialog.newInstance(
            skuDetailsHolder?.skuDetails?.price!!
        ).apply {
            isCancelable = false
            ActivityUtils.showDialog(this,
                supportFragmentManager,
                "ExitPromoteDialogFragment")
        }
    }

    /**
     * The close icon makes the same choice as back, except that googlePlayUnavailable is not
     * consulted.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_image_view -> {
                if (skuDetailsHolder == null || skuDetailsList == null || !isFreeTrial) {
                    finish()
                    return
                }

                ExitPromoteDialog.newInstance(
                    skuDetailsHolder?.skuDetails?.price!!
                ).apply {
                    isCancelable = false
                    ActivityUtils.showDialog(this,
                        supportFragmentManager,
                        "ExitPromoteDialogFragment")
                }
            }
        }
    }


    companion object {
        /**
         * Opens the upgrade screen; from tells where it was opened (1 after a scan or a locked
         * action, 2 first open, 3 the premium item, 4 the automatic prompt).
         */
        fun start(context: Context, from: Int) {
            val intent = Intent(context, LicenseUpgradeActivity::class.java)
            // onPurchase reads this value back with getIntExtra, defaulting to -1 when it is
            // absent.
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }
}

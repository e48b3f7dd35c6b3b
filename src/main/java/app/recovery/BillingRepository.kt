/*
 * Wraps a Play Billing client for subscriptions: it loads the products named in remote config,
 * turns purchase lists into pro status, acknowledges a new purchase and checks it against an
 * account server over HTTP. Construction builds the client with PurchasesUpdateHandler as its
 * purchase listener and starts fetching advertising ids in the background. Callers connect first,
 * through connectToPlayBillingService or connectWithRetry, before querying products, purchases or
 * feature support. Query results travel through the LiveData fields, posted from billing callbacks
 * or IO coroutines with postValue, so observers receive them on the main thread.
 */
package app.recovery

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ralravio.ui.MainApplication

import app.adinfo.AdInfoProvider
import app.api.ApiException
import app.config.ServerConfig
import app.recovery.model.ProInfo
import app.recovery.model.ProductError
import app.recovery.model.Resource
import app.recovery.model.SkuItem
import app.recovery.model.SubPurchaseInfo
import app.recovery.model.SubscriptionSelection
import app.recovery.model.TrialPeriod

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.prefs.RemoteConfigHolder

/**
 * One instance owns one BillingClient and one RetryPolicy; the companion functions take the
 * instance as a parameter and are marked JvmStatic so Java callers reach them as static methods.
 */
class BillingRepository(private val application: Application) {
    /**
     * Filled asynchronously by the ad-info callback set up in init, so it stays null until that
     * callback runs; processPurchases asks AdInfoProvider directly instead of reading this field.
     */
    var googleAdvertisingId: String? = null
    /**
     * Either callback below can set this, and onAnonymousIdReady may overwrite it with null.
     */
    var anonymousId: String? = null
    /**
     * Lazy, so each LiveData is created on first access; the getters below return this same
     * instance, so Kotlin and Java callers observe one object.
     */
    internal val proInfoLiveData by lazy { MutableLiveData<ProInfo>() }
    internal val productResultLiveData by lazy { MutableLiveData<Resource<MultipleSkuData, ProductError>>() }
    /**
     * Posted true by processPurchases just before an acknowledgement request is sent; nothing in
     * this class posts false.
     */
    internal val acknowledgeLiveData by lazy { MutableLiveData<Boolean>() }
    /**
     * Shared by every connectWithRetry call on this repository, so its counter carries over
     * between calls.
     */
    internal val retryPolicy = RetryPolicy()

    internal val billingClient: BillingClient

    init {
        // The handler receives this repository while it is still being constructed, before
        // billingClient is assigned below.
        val purchasesListener = PurchasesUpdateHandler(this)
        // applicationContext is platform-typed, so the elvis turns a null into an immediate
        // IllegalArgumentException instead of a failure inside the billing builder.
        val context: Context = application.applicationContext ?: throw IllegalArgumentException("Please provide a valid Context.")
        // enablePendingPurchases lets the client accept pending purchases; processPurchases only
        // logs those and never grants pro for them.
        billingClient = BillingClient.newBuilder(
            context
        ).setListener(purchasesListener).enablePendingPurchases().build()
        // The fetch does not block construction; until a callback fires both id fields stay null.
        AdInfoProvider.getInstance().fetchAdInfo(application, object : AdInfoProvider.Callback {
            override fun onAdInfoReady(googleAdvertisingId: String, anonymousId: String?) {
                this@BillingRepository.googleAdvertisingId = googleAdvertisingId
                this@BillingRepository.anonymousId = anonymousId
            }

            // Called when only the anonymous id is available, leaving googleAdvertisingId
            // unchanged.
            override fun onAnonymousIdReady(anonymousId: String?) {
                this@BillingRepository.anonymousId = anonymousId
            }
        })
    }

    fun getProInfoLiveData(): MutableLiveData<ProInfo> {
        return proInfoLiveData
    }

    fun getProductResultLiveData(): MutableLiveData<Resource<MultipleSkuData, ProductError>> {
        return productResultLiveData
    }

    /**
     * The answer to the pro check's purchase query: a successful one goes to processPurchases.
     */
    fun processProPurchases(billingResult: BillingResult, purchases: List<Purchase>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            processPurchases(purchases)
        } else {
            // Failure only logs: nothing is posted, so proInfoLiveData keeps whatever value it
            // last had.
            Log.e("BillingRepository", "checkProInfo(), query purchases failed: ${billingResult.debugMessage}")
        }
    }

    /**
     * Loads the products that remote config lists in playIabProductItems, e.g.
     * [{"product_id":"a","recommended":true,"discount_percent":50},{"product_id":"b"}], with
     * their details from billing, and posts them in that order as MultipleSkuData, each row also
     * priced per month; a product billing doesn't know is left out. A failed query posts the
     * error, NONetWork when billing can't reach the network.
     */
    fun querySkuDetailsAsync() {
        // Parsed once here and captured by the billing callback below, which walks it again to
        // keep the config's order.
        val items: JSONArray
        val skuList = ArrayList<String>()
        try {
            // Malformed JSON, or an entry without product_id, throws JSONException and posts an
            // error without querying billing.
            items = JSONArray(RemoteConfigHolder.getString("playIabProductItems"))
            for (i in 0 until items.length()) {
                skuList.add(items.getJSONObject(i).getString("product_id"))
            }
        } catch (e: JSONException) {
            Log.e("BillingRepository", "playIabProductItems is not valid: " + e.message)
            productResultLiveData.postValue(Resource.error())
            return
        }
        // Every configured id is queried as a subscription (SUBS) only.
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build()
        // Rows are built by matching product ids, not positions, so the config's order wins
        // whatever order billing returns.
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    val subSkuList = ArrayList<SkuItem>()
                    // Index into subSkuList, not the config, since unknown products are skipped;
                    // e.g. config [a, b(recommended)] with a unknown gives 0. Stays -1 when no
                    // known product is recommended, and the last recommended one wins if several
                    // are.
                    var recommendedPosition = -1
                    for (i in 0 until items.length()) {
                        val item = items.getJSONObject(i)
                        val skuDetails = skuDetailsList?.firstOrNull { it.sku == item.getString("product_id") } ?: continue
                        if (item.optBoolean("recommended")) {
                            recommendedPosition = subSkuList.size
                        }
                        // Trial length in days from TrialPeriod.days(), truncated to Int; an
                        // absent or unparseable period yields 0, which also makes the has-trial
                        // flag below false.
                        val freeTrialDays = toTrialPeriod(skuDetails.freeTrialPeriod)?.days()?.toInt() ?: 0
                        // The price is converted from micros, e.g. 4_990_000 becomes 4.99;
                        // discount_percent falls back to 0.0 when the config entry omits it.
                        subSkuList.add(
                            SkuItem(
                                skuDetails.sku,
                                SkuItem.ProductInfo(skuDetails.sku, skuDetails.priceAmountMicros / 1_000_000.0, skuDetails.priceCurrencyCode),
                                toTrialPeriod(skuDetails.subscriptionPeriod),
                                freeTrialDays > 0,
                                freeTrialDays,
                                item.optDouble("discount_percent", 0.0),
                                item.optBoolean("recommended")
                            )
                        )
                    }
                    val selection = SubscriptionSelection(recommendedPosition, true, 3)
                    // The unfiltered billing list is included alongside the filtered,
                    // config-ordered rows; a null list from billing becomes empty.
                    productResultLiveData.postValue(Resource(1, MultipleSkuData(selection, subSkuList, skuDetailsList ?: emptyList()), null))
                }

                // Only this response code is reported as a network problem; every other failure
                // posts the generic error.
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                    Log.e("BillingRepository", "querySkuDetailsAsync: ${billingResult.debugMessage}")
                    productResultLiveData.postValue(Resource(2, null, ProductError.NONetWork))
                }

                else -> {
                    Log.e("BillingRepository", "querySkuDetailsAsync failed: ${billingResult.debugMessage}")
                    productResultLiveData.postValue(Resource.error())
                }
            }
        }
    }

    /**
     * An ISO 8601 period such as P1W or P3M as a TrialPeriod (units 1 day, 2 week, 3 month,
     * 4 year); null when empty or not of that form.
     */
    private fun toTrialPeriod(period: String): TrialPeriod? {
        // matchEntire needs the whole string to match, so compound periods such as P1Y6M or time
        // parts such as PT12H return null. Example: P3M gives unit index 2 plus 1, so
        // TrialPeriod(3, 3).
        val match = Regex("P(\\d+)([DWMY])").matchEntire(period) ?: return null
        val unit = "DWMY".indexOf(match.groupValues[2]) + 1
        return TrialPeriod(unit, match.groupValues[1].toInt())
    }

    /**
     * Runs in a fresh IO scope on each call and returns its Job so callers can wait for or cancel
     * it; the blocking HTTP call below runs on that IO dispatcher.
     */
    fun processPurchases(purchaseList: List<Purchase>): Job {
        // 异步线程启动
        return CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // 第一步，更新UI
            Log.d("BillingRepository", "Start processPurchases()")
            // 1.1 没有订单
            if (purchaseList.isEmpty()) {
                // An empty list clears pro status without posting a product error, unlike the case
                // below where purchases exist but none is purchased.
                getProInfoLiveData().postValue(ProInfo(false, false))
                return@launch
            }

            val nonConsumables = ArrayList<Purchase>()
            for (purchase in purchaseList) { // 遍历订单
                Log.d("BillingRepository", "process purchase: $purchase")
                // 原始状态 4 为待支付，其余视为已购买
                val purchaseState = purchase.purchaseState
                // States 1 and 2 match Play Billing's PURCHASED and PENDING; any other state is
                // dropped without a log.
                when (purchaseState) {
                    // 未支付的过滤
                    2 -> {
                        Log.d("BillingRepository", "Received a pending purchase of SKU: " + purchase.products)
                    }
                    // 收集已购买的订单
                    1 -> nonConsumables.add(purchase)
                }
            }

            // 1.2 更新UI
            if (nonConsumables.isEmpty()) { // 没有已购买的订单
                // Only pending or unrecognised purchases: pro status is cleared and a generic
                // error is also posted on productResultLiveData.
                getProInfoLiveData().postValue(ProInfo(false, false))
                Log.e("BillingRepository", "processPurchases send ProductError.OtherError")
                getProductResultLiveData().postValue(Resource.error())
                Log.e("BillingRepository", "No valid purchase")
            } else {
                // 第二步，确认订单状态
                Log.d("BillingRepository", "Start acknowledgeNonConsumablePurchasesAsync()")
                if (nonConsumables.isEmpty()) {
                    getProInfoLiveData().postValue(ProInfo(false, false))
                    Log.d("BillingRepository", "nonConsumables is empty")
                } else {
                    // 2.1 取第一笔已购买的订单
                    val purchase = nonConsumables[0]
                    // 2.2 校验是不是已经确认过订单
                    if (!purchase.isAcknowledged) {
                        // 2.3 未确认，向Google服务器确认该笔订单
                        val purchaseToken = purchase.purchaseToken
                        // A null token ends the coroutine with IllegalArgumentException before
                        // acknowledgeLiveData is posted or any request is sent.
                        if (purchaseToken == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
                        // Posted before the request, so it signals that an acknowledgement
                        // started, not that it succeeded; the outcome goes to
                        // AcknowledgePurchaseListener.
                        acknowledgeLiveData.postValue(true)
                        val acknowledgeListener = AcknowledgePurchaseListener(purchase)
                        // The acknowledgement is asynchronous, and the account-server query below
                        // does not wait for it.
                        billingClient.acknowledgePurchase(params, acknowledgeListener)

                        // 2.4 调用自家服务器，进行订单验证
                        // queryUserSubPurchase
                        // 2.4.1 获取订单相关信息
                        val packageName = purchase.packageName         // 包名
                        // Only the first product id is sent, so a purchase covering several
                        // products is checked by its first one.
                        val productId = purchase.products[0] // 商品id
                        val token = purchase.purchaseToken // 谷歌交易令牌
                        // 2.4.2 获取广告ID
                        val adid: String = AdInfoProvider.getInstance().getGoogleAdvertisingId(
                            MainApplication.application
                        )
                        // 2.4.3 从自家服务器拉取订单信息
                        val callback = QueryIabSubPurchaseCallbackAdapter(this@BillingRepository)
                        // With any value null or empty the branch only logs; neither
                        // proInfoLiveData nor the callback is touched.
                        if (packageName.isNullOrEmpty() || productId.isNullOrEmpty() || token.isNullOrEmpty()) {
                            Log.d("BillingRepository", "empty parameter passed")
                        } else {
                            val trimIndent = """
                $packageName
                $productId
                """.trimIndent()
                            Log.d("BillingRepository", trimIndent)

                            val client = OkHttpClient()
                            val formBuilder = FormBody.Builder()
                            formBuilder.add("package_name", packageName)
                            formBuilder.add("subscription_product_id", productId)
                            formBuilder.add("purchase_token", token)
                            // The advertising id is optional in the form; an empty id is left out
                            // rather than sent blank.
                            if (!TextUtils.isEmpty(adid)) {
                                formBuilder.add("adid", adid)
                            }
                            val build = formBuilder.build()
                            // accountServerBaseUrl overrides both defaults when set; otherwise
                            // isTestServer picks one, and /play_billing/query_subscription is
                            // appended to whichever wins.
                            val url =
                                (ServerConfig.accountServerBaseUrl ?: if (ServerConfig.isTestServer) "https://account-test.example/api"
                                else "https://account.example/api") +
                                        "/play_billing/query_subscription"
                            val request = Request.Builder()
                            request.url(url)
                            request.addHeader("X-Think-API-Version", "1.1")
                            request.method("POST", build)
                            val builtRequest = request.build()
                            try {
                                // execute() blocks this IO thread until the response arrives;
                                // every exception from here on, including ApiException and JSON
                                // errors, ends in callback.onFailure.
                                val response = client.newCall(builtRequest).execute()
                                // A missing body fails the query with ApiException(0), even when
                                // the status is 200.
                                val contentString = response.body?.string() ?: throw ApiException(0)
                                val code = response.code
                                // Any non-200 status expects a JSON body with error_code and
                                // error; if either key is missing, the JSONException reaches the
                                // same catch.
                                if (code != 200) {
                                    val jo = JSONObject(contentString)
                                    val errorCode = jo.getInt("error_code")
                                    val error = jo.getString("error")
                                    Log.e("BillingRepository", "query User Sub Purchase failed, errorCode=$errorCode")
                                    throw ApiException(error)
                                }
                                val result0 = JSONObject(contentString)
                                // startTimeMillis
                                val startTimeMillis = result0.getLong("start_time_millis")
                                // expiryTimeMillis
                                val expiryTimeMillis = result0.getLong("expiry_time_millis")
                                try {
                                    result0.getBoolean("is_active")
                                } catch (e: Exception) {
                                    Log.e("BillingRepository", e.message ?: "Error")
                                }
                                result0.optBoolean("is_paused", false)
                                result0.optBoolean("is_account_hold", false)
                                // Only the start and expiry times come from the response; type and
                                // state are fixed values.
                                callback.onSuccess(
                                    SubPurchaseInfo().apply {
                                        type = 4
                                        state = 1
                                        startTime = startTimeMillis
                                        expiryTime = expiryTimeMillis
                                    }
                                )
                            } catch (e: Exception) {
                                Log.e("BillingRepository", "queryIabSubProduct onFailure: " + e.message)
                                callback.onFailure(e)
                            }
                        }
                    } else {
                        // 2.5 不需要重新确认，更新UI
                        getProInfoLiveData().postValue(ProInfo(true, true))
                        // Here the purchase was already acknowledged, so pro status was set true
                        // just above without asking the account server.
                        Log.d("BillingRepository", "nonConsumable is isAcknowledged")
                    }
                    Log.d("BillingRepository", "End acknowledgeNonConsumablePurchasesAsync()")
                }
            }

            Log.d("BillingRepository", "End processPurchases()")
        }
    }

    /**
     * If the client is ready the listener runs at once on the caller's thread; otherwise
     * BillingSetupListener calls it, and may call it again with false on a later disconnect.
     */
    fun connectToPlayBillingService(listener: (Boolean) -> Unit) {
        Log.d("BillingRepository", "connectToPlayBillingService")
        if (!billingClient.isReady) {
            val setupListener = BillingSetupListener(listener)
            billingClient.startConnection(setupListener)
        } else {
            Log.d("BillingRepository", "BillingClient is ready")
            listener.invoke(true)
        }
    }

    /**
     * Built by querySkuDetailsAsync: subSkuList follows config order and drops unknown products,
     * while skuDetailsList is billing's own list.
     */
    class MultipleSkuData(
        @JvmField
        val iabItemInfoListSummary: SubscriptionSelection?,
        @JvmField
        val subSkuList: ArrayList<SkuItem>,
        @JvmField
        val skuDetailsList: List<SkuDetails>,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MultipleSkuData) return false

            // Equality compares all three fields by value, matching the fields used in hashCode
            // below.
            if (iabItemInfoListSummary != other.iabItemInfoListSummary) return false
            if (subSkuList != other.subSkuList) return false
            if (skuDetailsList != other.skuDetailsList) return false

            return true
        }

        override fun hashCode(): Int {
            // Kotlin's nullable hashCode gives 0 for a null selection, so a missing selection does
            // not throw here.
            var result = iabItemInfoListSummary.hashCode()
            result = 31 * result + subSkuList.hashCode()
            result = 31 * result + skuDetailsList.hashCode()
            return result
        }

        override fun toString(): String {
            return "MultipleSkuData(iabItemInfoListSummary=$iabItemInfoListSummary, subSkuList=$subSkuList, skuDetailsList=$skuDetailsList)"
        }
    }

    companion object {
        @JvmStatic
        fun checkProInfo(repository: BillingRepository) {
            Log.d("BillingRepository", "Start checkProInfo()")
            // launch returns at once, so the End log prints before the check has run, and nothing
            // that happens inside the coroutine reaches this caller.
            CoroutineScope(Dispatchers.IO).launch { app.recovery.checkProInfo(repository) }
            Log.d("BillingRepository", "End checkProInfo()")
        }

        @JvmStatic
        fun isSubscriptionSupported(repository: BillingRepository): Boolean {
            val billingClient = repository.billingClient
            // Needs a connected client; when disconnected the result code is -1 and this returns
            // false rather than throwing.
            val responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
            return when (responseCode.responseCode) {
                -1 -> {
                    Log.e("BillingRepository", "isSubscriptionSupported, service disconnected")
                    false
                }

                // 0 is the value of BillingResponseCode.OK.
                0 -> {
                    true
                }

                else -> {
                    Log.e("BillingRepository", "isSubscriptionSupported() error: ${responseCode.debugMessage}")
                    false
                }
            }
        }

        @JvmStatic
        fun queryPurchasesAsync(repository: BillingRepository) {
            Log.d("BillingRepository", "queryPurchasesAsync called")
            CoroutineScope(Dispatchers.IO).launch { queryPurchases(repository) }
        }

        @JvmStatic
        fun connectWithRetry(repository: BillingRepository, onSuccess: () -> Unit, onFailure: () -> Unit) {
            // Both actions share the caller's onFailure; retry runs on the main dispatcher in a
            // new supervisor scope, with the repository's retryPolicy as receiver and first
            // argument.
            val action = CheckProInfoAction(repository, onSuccess, onFailure)
            val callbackAction = InvokeCallbackAction(onFailure)
            repository.retryPolicy.apply {
                Log.d("BillingRepository", "Start connectionRetryPolicy")
                CoroutineScope(SupervisorJob() + Dispatchers.Main).launch { retry(this@apply, action, callbackAction) }
            }
        }
    }

    class RetryPolicy() {
        /**
         * Atomic so updates from different threads are not lost; it lives as long as the
         * repository that owns this policy.
         */
        val retryCount: AtomicInteger = AtomicInteger(1)
    }

    /**
     * Turns the client's two setup callbacks into one Boolean callback: true only for response
     * code 0, false for any other code or a disconnect.
     */
    private class BillingSetupListener(private val listener: (Boolean) -> Unit) : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            Log.d("BillingRepository", "onBillingServiceDisconnected")
            // This can fire after a successful setup, so the listener can receive false after
            // true.
            listener.invoke(false)
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            Log.d("BillingRepository", "onBillingSetupFinished")
            if (billingResult.responseCode == 0) {
                Log.d("BillingRepository", "onBillingSetupFinished result: true")
                listener.invoke(true)
            } else {
                Log.e(
                    "BillingRepository",
                    "onBillingSetupFinished result: false, billingResult.responseCode:" + billingResult.responseCode
                )
                listener.invoke(false)
            }
        }
    }
}

package app.recovery

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.n_2

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.b_2
import com.android.billingclient.api.c_2
import com.android.billingclient.api.e_2
import com.android.billingclient.api.m_2
import com.google.android.gms.internal.play_billing.f3_2
import com.google.android.gms.internal.play_billing.i3_2
import com.google.android.gms.internal.play_billing.l3_2
import com.google.android.gms.internal.play_billing.t3_2
import com.google.android.gms.internal.play_billing.u_2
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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONObject

class BillingRepository(private val application: Application) {
    var googleAdvertisingId: String? = null
    var anonymousId: String? = null
    private val proInfoLiveData by lazy { n_2<ProInfo>() }
    private val productResultLiveData by lazy { n_2<Resource<MultipleSkuData, ProductError>>() }
    private val acknowledgeLiveData by lazy { n_2<Boolean>() }
    private val retryPolicy = RetryPolicy()

    private val billingClient: b_2

    init {
        val purchasesListener = PurchasesUpdateHandler(this)
        val context: Context = application.applicationContext ?: throw IllegalArgumentException("Please provide a valid Context.")
        billingClient = b_2(
            context,
            purchasesListener
        )
        AdInfoProvider.getInstance().fetchAdInfo(application, object : AdInfoProvider.Callback {
            override fun onAdInfoReady(googleAdvertisingId: String, anonymousId: String?) {
                this@BillingRepository.googleAdvertisingId = googleAdvertisingId
                this@BillingRepository.anonymousId = anonymousId
            }

            override fun onAnonymousIdReady(anonymousId: String?) {
                this@BillingRepository.anonymousId = anonymousId
            }
        })
    }

    fun getProInfoLiveData(): n_2<ProInfo> {
        return proInfoLiveData
    }

    fun getProductResultLiveData(): n_2<Resource<MultipleSkuData, ProductError>> {
        return productResultLiveData
    }

    fun processPurchases(purchaseList: List<Purchase>): Job {
        // 异步线程启动
        return CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // 第一步，更新UI
            Log.d("BillingRepository", "Start processPurchases()")
            // 1.1 没有订单
            if (purchaseList.isEmpty()) {
                getProInfoLiveData().j(ProInfo(false, false))
                return@launch
            }

            val nonConsumables = ArrayList<Purchase>()
            for (purchase in purchaseList) { // 遍历订单
                Log.d("BillingRepository", "process purchase: $purchase")
                // 原始状态 4 为待支付，其余视为已购买
                val purchaseState = if (purchase.c.optInt("purchaseState", 1) != 4) 1 else 2
                when (purchaseState) {
                    // 未支付的过滤
                    2 -> {
                        Log.d("BillingRepository", "Received a pending purchase of SKU: " + purchase.a())
                    }
                    // 收集已购买的订单
                    1 -> nonConsumables.add(purchase)
                }
            }

            // 1.2 更新UI
            if (nonConsumables.isEmpty()) { // 没有已购买的订单
                getProInfoLiveData().j(ProInfo(false, false))
                Log.e("BillingRepository", "processPurchases send ProductError.OtherError")
                getProductResultLiveData().j(Resource.error())
                Log.e("BillingRepository", "No valid purchase")
            } else {
                // 第二步，确认订单状态
                Log.d("BillingRepository", "Start acknowledgeNonConsumablePurchasesAsync()")
                if (nonConsumables.isEmpty()) {
                    getProInfoLiveData().j(ProInfo(false, false))
                    Log.d("BillingRepository", "nonConsumables is empty")
                } else {
                    // 2.1 取第一笔已购买的订单
                    val purchase = nonConsumables[0]
                    // 2.2 校验是不是已经确认过订单
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        // 2.3 未确认，向Google服务器确认该笔订单
                        val purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"))
                        if (purchaseToken == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val params = com.android.billingclient.api.a_2()
                        params.a = purchaseToken
                        acknowledgeLiveData.j(true)
                        val acknowledgeListener = AcknowledgePurchaseListener(purchase)
                        if (!billingClient.q()) {
                            billingClient.g.j(
                                e4.a_2.b0(
                                    2, 3, m_2.k
                                )
                            )
                            acknowledgeListener.h(m_2.k)
                        } else if (TextUtils.isEmpty(params.a)) {
                            u_2.e("BillingClient", "Please provide a valid purchase token.")
                            billingClient.g.j(
                                e4.a_2.b0(
                                    26, 3, m_2.h
                                )
                            )
                            acknowledgeListener.h(m_2.h)
                        } else if (!billingClient.m) {
                            billingClient.g.j(
                                e4.a_2.b0(
                                    27, 3, m_2.b
                                )
                            )
                            acknowledgeListener.h(m_2.b)
                        } else if (billingClient.x(
                                com.android.billingclient.api.t_2(billingClient, params, acknowledgeListener, 1),
                                30000L,
                                com.android.billingclient.api.q_2(billingClient, acknowledgeListener, 0),
                                billingClient.t()
                            ) == null) {
                            val failure = billingClient.v()
                            billingClient.g.j(e4.a_2.b0(25, 3, failure))
                            acknowledgeListener.h(failure)
                        }

                        // 2.4 调用自家服务器，进行订单验证
                        // queryUserSubPurchase
                        // 2.4.1 获取订单相关信息
                        val packageName = purchase.c.optString("packageName")         // 包名
                        val productId = purchase.a()[0] // 商品id
                        val token = purchase.c.optString("token", purchase.c.optString("purchaseToken")) // 谷歌交易令牌
                        // 2.4.2 获取广告ID
                        val adid: String = AdInfoProvider.getInstance().getGoogleAdvertisingId(
                            MainApplication.getApplication()
                        )
                        // 2.4.3 从自家服务器拉取订单信息
                        val callback = QueryIabSubPurchaseCallbackAdapter(this@BillingRepository)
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
                            if (!TextUtils.isEmpty(adid)) {
                                formBuilder.add("adid", adid)
                            }
                            val build = formBuilder.build()
                            val url =
                                (if (ServerConfig.isTestServer) "https://account-test.example/api"
                                else "https://account.example/api") +
                                        "/play_billing/query_subscription"
                            val request = Request.Builder()
                            request.url(url)
                            request.addHeader("X-Think-API-Version", "1.1")
                            request.method("POST", build)
                            val builtRequest = request.build()
                            try {
                                val response = client.newCall(builtRequest).execute()
                                val contentString = response.body?.string() ?: throw ApiException(0)
                                val code = response.code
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
                        getProInfoLiveData().j(ProInfo(true, true))
                        Log.d("BillingRepository", "nonConsumable is isAcknowledged")
                    }
                    Log.d("BillingRepository", "End acknowledgeNonConsumablePurchasesAsync()")
                }
            }

            Log.d("BillingRepository", "End processPurchases()")
        }
    }

    fun connectToPlayBillingService(listener: (Boolean) -> Unit) {
        Log.d("BillingRepository", "connectToPlayBillingService")
        if (!billingClient.q()) {
            val setupListener = BillingSetupListener(listener)
            if (billingClient.q()) {
                u_2.d("BillingClient", "Service connection is valid. No need to re-initialize.")
                billingClient.g.k(e4.a_2.e0(6))
                setupListener.b(m_2.j)
            } else {
                // 连接失败时上报的原因码
                var reason = 1
                if (billingClient.b == 1) {
                    u_2.e("BillingClient", "Client is already in the process of connecting to billing service.")
                    val result = m_2.d
                    billingClient.g.j(e4.a_2.b0(37, 6, result))
                    setupListener.b(result)
                } else if (billingClient.b == 3) {
                    u_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.")
                    val result = m_2.k
                    billingClient.g.j(e4.a_2.b0(38, 6, result))
                    setupListener.b(result)
                } else {
                    billingClient.b = 1
                    val broadcastManager = billingClient.e
                    val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
                    filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING")
                    val receiver = broadcastManager.b as com.android.billingclient.api.o_2
                    val context = broadcastManager.a as Context
                    // 只注册一次购买广播
                    if (!receiver.c) {
                        val receiverHolder = receiver.d
                        if (Build.VERSION.SDK_INT >= 33) {
                            androidx.appcompat.app.t_2.q(context, receiverHolder.b as com.android.billingclient.api.o_2, filter)
                        } else {
                            context.registerReceiver(receiverHolder.b as com.android.billingclient.api.o_2, filter)
                        }
                        receiver.c = true
                    }
                    u_2.d("BillingClient", "Starting in-app billing setup.")
                    billingClient.i = com.android.billingclient.api.l_2(billingClient, setupListener)
                    val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                    intent.setPackage("com.android.vending")
                    val services: List<ResolveInfo>? = billingClient.f.packageManager.queryIntentServices(intent, 0)
                    if (services != null && !services.isEmpty()) {
                        val serviceInfo: ServiceInfo? = services[0].serviceInfo
                        if (serviceInfo != null) {
                            val packageName = serviceInfo.packageName
                            val name = serviceInfo.name
                            if ("com.android.vending" == packageName && name != null) {
                                val componentName = ComponentName(packageName, name)
                                val bindIntent = Intent(intent)
                                bindIntent.component = componentName
                                bindIntent.putExtra("playBillingLibraryVersion", billingClient.c)
                                if (billingClient.f.bindService(bindIntent, billingClient.i, 1)) {
                                    u_2.d("BillingClient", "Service was bonded successfully.")
                                    return
                                }
                                u_2.e("BillingClient", "Connection to Billing service is blocked.")
                                reason = 39
                            } else {
                                u_2.e("BillingClient", "The device doesn't have valid Play Store.")
                                reason = 40
                            }
                        }
                    } else {
                        reason = 41
                    }
                    billingClient.b = 0
                    u_2.d("BillingClient", "Billing service unavailable on device.")
                    val result = m_2.c
                    billingClient.g.j(e4.a_2.b0(reason, 6, result))
                    setupListener.b(result)
                }
            }
        } else {
            Log.d("BillingRepository", "BillingClient is ready")
            listener.invoke(true)
        }
    }

    class MultipleSkuData(
        val iabItemInfoListSummary: SubscriptionSelection?,
        val subSkuList: ArrayList<SkuItem>,
        val skuDetailsList: List<SkuDetails>,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MultipleSkuData) return false

            if (iabItemInfoListSummary != other.iabItemInfoListSummary) return false
            if (subSkuList != other.subSkuList) return false
            if (skuDetailsList != other.skuDetailsList) return false

            return true
        }

        override fun hashCode(): Int {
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
            CoroutineScope(Dispatchers.IO).launch(block = CheckProInfoCoroutine(repository, null))
            Log.d("BillingRepository", "End checkProInfo()")
        }

        @JvmStatic
        fun isSubscriptionSupported(repository: BillingRepository): Boolean {
            val billingClient = repository.billingClient
            val responseCode: e_2
            if (!billingClient.q()) {
                responseCode = m_2.k
                if (responseCode.a != 0) {
                    billingClient.g.j(
                        e4.a_2.b0(
                            2, 5, responseCode
                        )
                    )
                } else {
                    billingClient.g.k(e4.a_2.e0(5))
                }
            } else {
                responseCode = if (billingClient.j) {
                    m_2.j
                } else {
                    m_2.m
                }

                if (responseCode.a != 0) {
                    // 上报功能检查失败的结果
                    val logger = billingClient.g
                    val logEventBuilder = f3_2.q()
                    val resultBuilder = l3_2.p()
                    resultBuilder.e()
                    l3_2.r(resultBuilder.b as l3_2, responseCode.a)
                    resultBuilder.e()
                    l3_2.s(resultBuilder.b as l3_2, responseCode.b)
                    resultBuilder.e()
                    l3_2.t(resultBuilder.b as l3_2, 9)
                    logEventBuilder.e()
                    f3_2.t(logEventBuilder.b as f3_2, resultBuilder.a() as l3_2)
                    logEventBuilder.e()
                    f3_2.p(logEventBuilder.b as f3_2, 5)
                    val detailsBuilder = t3_2.p()
                    detailsBuilder.e()
                    t3_2.r(detailsBuilder.b as t3_2, 2)
                    val details = detailsBuilder.a() as t3_2
                    logEventBuilder.e()
                    f3_2.u(logEventBuilder.b as f3_2, details)
                    logger.j(logEventBuilder.a() as f3_2)
                } else {
                    // 上报功能检查成功
                    val logger = billingClient.g
                    val logEventBuilder = i3_2.p()
                    logEventBuilder.e()
                    i3_2.s(logEventBuilder.b as i3_2, 5)
                    val detailsBuilder = t3_2.p()
                    detailsBuilder.e()
                    t3_2.r(detailsBuilder.b as t3_2, 2)
                    val details = detailsBuilder.a() as t3_2
                    logEventBuilder.e()
                    i3_2.r(logEventBuilder.b as i3_2, details)
                    logger.k(logEventBuilder.a() as i3_2)
                }
            }
            return when (responseCode.a) {
                -1 -> {
                    Log.e("BillingRepository", "isSubscriptionSupported, service disconnected")
                    false
                }

                0 -> {
                    true
                }

                else -> {
                    Log.e("BillingRepository", "isSubscriptionSupported() error: ${responseCode.b}")
                    false
                }
            }
        }

        @JvmStatic
        fun queryPurchasesAsync(repository: BillingRepository) {
            Log.d("BillingRepository", "queryPurchasesAsync called")
            CoroutineScope(Dispatchers.IO).launch(block = QueryPurchasesCoroutine(repository, null))
        }

        @JvmStatic
        fun connectWithRetry(repository: BillingRepository, onSuccess: () -> Unit, onFailure: () -> Unit) {
            val action = CheckProInfoAction(repository, onSuccess, onFailure)
            val callbackAction = InvokeCallbackAction(onFailure)
            repository.retryPolicy.apply {
                Log.d("BillingRepository", "Start connectionRetryPolicy")
                CoroutineScope(SupervisorJob() + Dispatchers.Main).launch(block = RetryCoroutine(this, action, callbackAction, null))
            }
        }
    }

    class RetryPolicy() {
        val retryCount: AtomicInteger = AtomicInteger(1)
    }

    private class BillingSetupListener(private val listener: (Boolean) -> Unit) : c_2 {
        override fun a() {
            Log.d("BillingRepository", "onBillingServiceDisconnected")
            listener.invoke(false)
        }

        override fun b(billingResult: e_2) {
            Log.d("BillingRepository", "onBillingSetupFinished")
            if (billingResult.a == 0) {
                Log.d("BillingRepository", "onBillingSetupFinished result: true")
                listener.invoke(true)
            } else {
                Log.e(
                    "BillingRepository",
                    "onBillingSetupFinished result: false, billingResult.responseCode:" + billingResult.a
                )
                listener.invoke(false)
            }
        }
    }
}

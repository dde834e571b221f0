/*
 * Keeps a Google Play Billing client connected and manages subscription purchases, owned-plan
 * checks and locally cached product and free-trial data for the app. On construction it restores
 * the product cache and trial info from shared preferences, then starts the billing connection,
 * and most later calls check the blocked and ready flags before touching the client. Billing
 * queries are asynchronous: this class builds the query parameters and hands the results to
 * separate callback objects, which receive this manager and call back into it. The product map,
 * its StateFlow mirror and the trial fields are shared state that the loaders and the getters read
 * and refill, while subscription status is written to preferences as a group.
 */
package app.billing2

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import app.connection.BillingConnectionListener
import app.coroutine.CheckReferralStatusUseCase
import crash.CrashReporter
import app.query.PlanDetailsCallback
import logging.Logger
import app.verification.PurchaseVerificationCallback
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.SubscriptionStatus
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class InAppBillingSubscriptionManager(
    val context: Context,
    val sharedPreferenceManager: SharedPreferenceManager,
    val checkAndUpdateReferralStatusUseCase: CheckReferralStatusUseCase
) {

    /**
     * Null means no valid trial is known; it is set and cleared together with freeTrialInfo by
     * loadTrialInfo.
     */
    val trialInfoFlow: MutableStateFlow<FreeTrialInfo?> = MutableStateFlow(null)
    /**
     * Product info keyed by product id; productInfoFlow holds the same values as a list, and both
     * are filled together from the preferences JSON.
     */
    val productInfoCache = mutableMapOf<String, LocalSubscriptionProduct>()
    val productInfoFlow: MutableStateFlow<List<LocalSubscriptionProduct>> =
        MutableStateFlow(emptyList())
    var purchaseListener: BillingUiCallback? = null
    var isConnecting = false
    /**
     * Set when startConnection is called so repeated calls do not open parallel connections; this
     * method sets it back to false only on a SecurityException.
     */
    @Volatile
    var isConnectionInProgress = false
    /**
     * Once a SecurityException is seen this stays true, since nothing in this class resets it, and
     * every purchase, query and reconnect path returns early.
     */
    @Volatile
    var isConnectionBlocked = false
    val maxRetries = 3
    var retryCount = 0

    var freeTrialInfo: FreeTrialInfo? = null
    var isPurchaseInProgress = false

    /**
     * Lazy initialization of BillingClient
     */
    val billingClient: BillingClient by lazy {
        // Product updates reported by the client go to a PurchaseUpdateListener that holds this
        // manager, so results flow back into the methods below.
        BillingClient.newBuilder(context)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener(PurchaseUpdateListener(this))
            .build()
    }

    /**
     * Restores product info only if the saved timestamp is less than 24 hours old; for example, a
     * timestamp of 0 makes the difference larger than 86,400,000 ms, so nothing loads.
     */
    fun loadProductInfoFromPreferences() {
        sharedPreferenceManager?.let { prefs ->
            val lastUpdateTime = prefs.getLocalSubscriptionProductsInfoTimestamp()
            val currentTime = System.currentTimeMillis()
            val cacheValidityPeriod = 24 * 60 * 60 * 1000 // 24 hours in milliseconds

            if ((currentTime - lastUpdateTime) < cacheValidityPeriod) {
                prefs.getLocalSubscriptionProductsInfo()?.let { productInfoJson ->
                    try {
                        val gson = com.google.gson.Gson()
                        val type = object : com.google.gson.reflect.TypeToken<Map<String, LocalSubscriptionProduct>>() {}.type
                        val loadedMap = gson.fromJson<Map<String, LocalSubscriptionProduct>>(productInfoJson, type)

                        // A cached yearly product with "bumper-offer" but without "trial" is treated as stale
                        // and discarded so that fresh product info is fetched.
                        val yearlyProduct = loadedMap["yearly_subscription_plan"]
                        val isStaleYearlyCache = yearlyProduct != null &&
                                yearlyProduct.offerTags.contains("bumper-offer") &&
                                !yearlyProduct.offerTags.contains("trial")

                        if (isStaleYearlyCache) {
                            Logger.log(this, "Stale cache detected for yearly product (bumper offer stored instead of trial). Discarding cache.")
                            // Clearing the JSON and zeroing the timestamp means later calls skip
                            // the cache until fresh data is saved.
                            prefs.setLocalSubscriptionProductsInfo("")
                            prefs.setLocalSubscriptionProductsInfoTimestamp(0L)
                        } else {
                            productInfoCache.clear()
                            productInfoCache.putAll(loadedMap)
                            // Java monitors are reentrant, so this block also works when the
                            // method is called from inside getAllLocalProductInfo, which already
                            // holds the same lock.
                            synchronized(productInfoCache) {
                                productInfoFlow.value = productInfoCache.values.toList()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.log(this, "Error loading product info from preferences: ${e.message}")
                        productInfoCache.clear()
                        synchronized(productInfoCache) {
                            productInfoFlow.value = emptyList()
                        }
                        // Only the JSON is cleared here and the timestamp is kept, so a later call
                        // finds no JSON and loads nothing.
                        prefs.setLocalSubscriptionProductsInfo("")
                    }
                }
            }
        }
    }

    fun loadTrialInfo() {
        sharedPreferenceManager?.let { prefs ->
            val trialJson = prefs.getFreeTrialInfo()
            // A null or empty string means no trial was saved, and the in-memory trial fields are
            // left unchanged.
            if (!trialJson.isNullOrEmpty()) {
                try {
                    val gson = com.google.gson.Gson()
                    val info = gson.fromJson(trialJson, FreeTrialInfo::class.java)

                    // Check if trial is still valid
                    val currentTime = System.currentTimeMillis()
                    // A trial counts as valid only while its end time is in the future; an expired
                    // one is removed from memory and from preferences.
                    if (info.endTime > currentTime) {
                        freeTrialInfo = info
                        trialInfoFlow.value = info
                        Logger.log(this, "Loaded trial info: ${info.productId}, ends on ${java.util.Date(info.endTime)}")
                    } else {
                        freeTrialInfo = null
                        trialInfoFlow.value = null
                        prefs.setFreeTrialInfo("")
                        Logger.log(this, "Loaded trial info was expired, cleared it")
                    }
                } catch (e: Exception) {
                    Logger.log(this, "Error loading trial info: ${e.message}")
                }
            }
        }
    }

    /**
     * Kotlin runs property initializers in order before this block, so the cache, flows and flags
     * exist before the loaders use them; the connection starts last, which is also the first
     * access of the lazy client.
     */
    init {
        loadProductInfoFromPreferences()
        loadTrialInfo()
        connectBillingClient()
    }

    fun connectBillingClient() {
        if (isConnectionBlocked) {
            Logger.log(this, "Billing connection is blocked due to prior SecurityException; skipping reconnect.")
            return
        }
        // Without this guard, calls from purchase and verifySubscriptions during a pending connect
        // would start the connection again.
        if (isConnectionInProgress) return
        isConnectionInProgress = true
        Logger.log(this, "Connecting to billing service...")

        try {
            billingClient.startConnection(BillingConnectionListener(this))
        } catch (e: SecurityException) {
            isConnectionInProgress = false
            isConnectionBlocked = true
            Logger.log(this, "Billing connection blocked by SecurityException: ${e.message}")
        }
    }

    /**
     * Falls back to the text "no plan" when no subscription name is saved, so callers always get a
     * non-empty string.
     */
    fun getActiveSubscriptionName(): String {
        Logger.log(this, " active subscription name: ${sharedPreferenceManager?.getActiveSubscriptionName()}")
        val subscriptionName = sharedPreferenceManager?.getActiveSubscriptionName() ?: ""
        return if (subscriptionName.isEmpty()) {
            "no plan"
        } else {
            subscriptionName
        }
    }

    /**
     * Tries four sources in order: the flow, the map (which refills the flow), the preferences
     * cache, and finally an asynchronous refresh; the refresh cannot fill this call's result, so
     * the first call on a cold start can return an empty list.
     */
    fun getAllLocalProductInfo(): List<LocalSubscriptionProduct> {
        return synchronized(productInfoCache) {
            // The result is a fresh mutable copy, so a caller changing it does not alter the
            // flow's value.
            val currentData = productInfoFlow.value.toMutableList()
            if (currentData.isNotEmpty()) {
                Logger.log(this, "getAllLocalProductInfo: returning currentData, size=${currentData.size}")
                return currentData
            }

            if (productInfoCache.isNotEmpty()) {
                val mapData = productInfoCache.values.toList()
                productInfoFlow.value = mapData
                Logger.log(this, "getAllLocalProductInfo: returning mapData, map size=${productInfoCache.size}, list size=${mapData.size}")
                return mapData
            }

            sharedPreferenceManager?.let {
                Logger.log(this, "getAllLocalProductInfo: loading from preferences, json='${it.getLocalSubscriptionProductsInfo()?.take(256)}'")
            }
            loadProductInfoFromPreferences()
            val loadedData = productInfoFlow.value.toMutableList()
            if (loadedData.isNotEmpty()) {
                Logger.log(this, "getAllLocalProductInfo: loaded from preferences, size=${loadedData.size}")
                return loadedData
            }

            if (billingClient.isReady()) {
                Logger.log(this, "Local product info is empty, triggering refresh...")
                refreshSubscriptions()
            }

            Logger.log(this, "getAllLocalProductInfo: returning empty list.")
            productInfoFlow.value.toMutableList()
        }
    }

    /**
     * Looks in the map, then the flow, and reads preferences only when the map is empty; an
     * unknown id with a filled map returns null without reloading.
     */
    fun getLocalProductInfo(productId: String): LocalSubscriptionProduct? {
        productInfoCache[productId]?.let { return it }

        productInfoFlow.value.find { it.productId == productId }?.let { return it }

        if (productInfoCache.isEmpty()) {
            loadProductInfoFromPreferences()
            return productInfoCache[productId]
        }
        
        return null
    }

    /**
     * Shows loading before the readiness check; if the client is not ready, a reconnect is started
     * and a retry runnable is handed to the UI thread, which runs it at once when already on that
     * thread.
     */
    fun purchase(activity: Activity, productId: String) {
        Logger.log(this, "Starting purchase for product ID: $productId")
        if (isConnectionBlocked) {
            purchaseListener?.onError(Exception("Google Play Billing is unavailable on this device/profile."))
            return
        }
        // Every failure path below and in handleBillingResult sets this back to false.
        isPurchaseInProgress = true
        purchaseListener?.state?.callback?.showLoading()

        if (!billingClient.isReady()) {
            Logger.log(this, "BillingClient is not ready. Attempting to reconnect...")
            connectBillingClient()

            activity.runOnUiThread(PurchaseRetryRunnable(activity, this, productId))
        } else {
            startPurchase(activity, productId)
        }
    }

    fun startPurchase(activity: Activity, productId: String) {
        // A closing activity cannot host the Play purchase screen, so the purchase is abandoned
        // and the listener is told.
        if (activity.isFinishing || activity.isDestroyed) {
            Logger.log(this, "Activity is finishing or destroyed, cannot start purchase")
            isPurchaseInProgress = false
            purchaseListener?.dismiss()
            purchaseListener?.onError(Exception("Cannot start purchase: activity is not valid"))
            return
        }

        val productList = listOf(createSubsProductParams(productId))
        val queryParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        Logger.log(this, "Querying product details for: $productId")

        // Details come back asynchronously to ProductDetailsHandler, which receives the activity
        // so it can continue the flow.
        billingClient.queryProductDetailsAsync(queryParams, ProductDetailsHandler(this, productId, activity, 0))
    }

    /**
     * Needs a ready client: when it is not ready, the call only starts a connection and returns,
     * skipping the trial reload and refresh too.
     */
    fun verifySubscriptions() {
        if (isConnectionBlocked) {
            Logger.log(this, "Skipping subscription verification because billing is unavailable for this profile.")
            return
        }
        if (!billingClient.isReady()) {
            connectBillingClient()
            return
        }

        sharedPreferenceManager?.let { prefs ->
            if (prefs.getDevModePremiumOverrideActive()) {
                Logger.log(this, "Dev mode override is active, skipping expired subscription check")
            } else if (isConnectionBlocked) {
                Logger.log(this, "Skipping expired subscription check because billing is unavailable for this profile.")
            } else if (!billingClient.isReady()) {
                connectBillingClient()
            } else {
                val queryParams = QueryPurchasesParams.newBuilder().setProductType("subs").build()

                // Owned subscriptions go to PurchaseVerificationCallback together with the
                // preferences, so the result is handled there.
                billingClient.queryPurchasesAsync(queryParams, PurchaseVerificationCallback(prefs, this))
            }
        }
        loadTrialInfo()

        refreshSubscriptions()
    }

    /**
     * Returns quietly when billing is blocked or not ready; callers such as getAllLocalProductInfo
     * rely on it being harmless in those states.
     */
    fun refreshSubscriptions() {
        if (isConnectionBlocked) {
            Logger.log(this, "Skipping purchase query because billing is unavailable for this profile.")
            return
        }
        if (!billingClient.isReady()) {
            Logger.log(this, " BillingClient is not ready. Cannot fetch subscriptions.")
            return
        }

        val queryParams = QueryPurchasesParams.newBuilder().setProductType("subs").build()

        // The result is delivered to a new PurchaseUpdateListener for this manager.
        billingClient.queryPurchasesAsync(queryParams, PurchaseUpdateListener(this))
    }

    /**
     * Ranks owned purchases: yearly before monthly, and within a plan purchased auto-renewing,
     * purchased not renewing, then pending. For example, a monthly auto-renewing purchase and a
     * pending yearly one give the pending yearly purchase, because yearly checks run first.
     */
    fun selectBestPlan(purchases: List<Purchase>): Purchase? {
        if (purchases.isEmpty()) return null

        findPlan(purchases, "yearly_subscription_plan", Purchase.PurchaseState.PURCHASED, true)?.let { return it }
        findPlan(purchases, "yearly_subscription_plan", Purchase.PurchaseState.PURCHASED, false)?.let { return it }
        findPlan(purchases, "yearly_subscription_plan", Purchase.PurchaseState.PENDING, null)?.let { return it }
        findPlan(purchases, "monthly_subscription_plan", Purchase.PurchaseState.PURCHASED, true)?.let { return it }
        findPlan(purchases, "monthly_subscription_plan", Purchase.PurchaseState.PURCHASED, false)?.let { return it }
        findPlan(purchases, "monthly_subscription_plan", Purchase.PurchaseState.PENDING, null)?.let { return it }

        // Purchases of other product ids are ranked by state alone, and the first purchase is the
        // last resort, so a non-empty list never gives null.
        purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED && it.isAutoRenewing }?.let { return it }
        purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAutoRenewing }?.let { return it }
        purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PENDING }?.let { return it }

        return purchases.firstOrNull()
    }


    /**
     * Asks for details of both subscription plans at once; the result and the given purchases go
     * to PlanDetailsCallback.
     */
    fun queryPlanDetails(purchases: List<Purchase>) {
        try {
            val planIds = listOf(
                createSubsProductParams("monthly_subscription_plan"),
                createSubsProductParams("yearly_subscription_plan")
            )

            val queryParams = QueryProductDetailsParams.newBuilder().setProductList(planIds).build()

            billingClient.queryProductDetailsAsync(queryParams, PlanDetailsCallback(this, purchases))
        } catch (e: CancellationException) {
            Logger.error(this, "Plan details query failed: ", e.message)
            throw e
        } catch (e: Exception) {
            Logger.error(this, "Plan details query failed: ", e.message)
            try {
                // A failure in crash reporting is ignored so that it cannot escape this error
                // handler.
                CrashReporter.getInstance().recordException(e)
            } catch (crashError: Exception) {
            }
        }
    }

    /**
     * Adds the purchase's product ids to the saved set, so repeats collapse: a history of
     * {monthly} plus [yearly, monthly] becomes {monthly, yearly}.
     */
    fun recordHistoricalSubscriptions(purchase: Purchase) {
        val productIds = purchase.products
        sharedPreferenceManager?.let { prefs ->
            if (productIds.isNotEmpty()) {
                val history = prefs.getHistoricalSubscriptions().toMutableSet()
                history.addAll(productIds)
                prefs.saveHistoricalSubscriptions(history)
                Logger.log(this, "Recorded historical subscription: ${productIds.joinToString()}")
            }
        }
    }

    /**
     * Maps a purchase, or null, to the saved subscription status, active flag, token and account
     * id; the dev override leaves all of them untouched.
     */
    fun updateSubscriptionStatus(purchase: Purchase?) {
        val prefs = sharedPreferenceManager ?: return

        if (prefs.getDevModePremiumOverrideActive()) {
            Logger.log(this, "Dev mode override is active, skipping subscription status update")
            return
        }

        // Locking on the preferences object keeps the status, flag, token and account id writes as
        // one group for callers that also lock on it.
        synchronized(prefs) {
            if (purchase != null) {
                when (purchase.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> {
                        // A purchased plan that no longer auto-renews is still active until it
                        // ends, so it is saved as CANCELED_ACTIVE rather than NONE.
                        if (purchase.isAutoRenewing) {
                            prefs.setSubscriptionStatus(SubscriptionStatus.ACTIVE)
                        } else {
                            prefs.setSubscriptionStatus(SubscriptionStatus.CANCELED_ACTIVE)
                        }
                        prefs.setIsSubscriptionActive(true)
                        prefs.setActiveSubscriptionPurchaseToken(purchase.purchaseToken)

                        val ids = purchase.accountIdentifiers
                        prefs.setActiveSubscriptionAccountId(ids?.obfuscatedAccountId ?: "")
                    }
                    // A pending payment grants no access, so it is stored the same as having no
                    // subscription.
                    Purchase.PurchaseState.PENDING -> {
                        prefs.setSubscriptionStatus(SubscriptionStatus.NONE)
                        prefs.setIsSubscriptionActive(false)
                        prefs.setActiveSubscriptionPurchaseToken("")
                        prefs.setActiveSubscriptionAccountId("")
                    }
                    else -> {
                        prefs.setSubscriptionStatus(SubscriptionStatus.NONE)
                        prefs.setIsSubscriptionActive(false)
                        prefs.setActiveSubscriptionPurchaseToken("")
                        prefs.setActiveSubscriptionAccountId("")
                    }
                }

                // Any exception from the expiry calculation becomes -1, which the check below
                // treats as unknown and skips.
                val expiryTimeMs = try {
                    val productId = purchase.products.firstOrNull() ?: ""
                    calculateExpiryMillis(productId)
                } catch (e: Exception) {
                    -1L
                }

                // EXPIRED is set only for a positive expiry that is already in the past, and it
                // replaces whatever the state branch wrote.
                if (expiryTimeMs > 0 && System.currentTimeMillis() > expiryTimeMs) {
                    prefs.setSubscriptionStatus(SubscriptionStatus.EXPIRED)
                    prefs.setIsSubscriptionActive(false)
                    prefs.setActiveSubscriptionPurchaseToken("")
                    prefs.setActiveSubscriptionAccountId("")
                    Logger.log(this, "Purchase expired per expiry time, updated subscription status to EXPIRED")
                }

                Logger.log(this, "Updated subscription status to: ${prefs.getSubscriptionStatus()}, " +
                        "isSubscriptionActive: ${prefs.getIsSubscriptionActive()}")
                // Runs for every non-null purchase, including pending ones, with that purchase's
                // token.
                checkAndUpdateReferralStatusUseCase.checkAndUpdate(purchase.purchaseToken)

            } else {
                prefs.setSubscriptionStatus(SubscriptionStatus.NONE)
                prefs.setIsSubscriptionActive(false)
                prefs.setActiveSubscriptionPurchaseToken("")
                prefs.setActiveSubscriptionAccountId("")
                Logger.log(this, "No purchase, set subscription status to NONE")
            }
        }
    }

    /**
     * Adds a fixed number of days to the current time: 3 for monthly and unknown ids, 7 for
     * yearly. For example, the monthly plan gives now plus 259,200,000 ms.
     */
    fun calculateExpiryMillis(productId: String): Long {
        val days = when (productId) {
            "monthly_subscription_plan" -> 3
            "yearly_subscription_plan" -> 7
            else -> 3
        }
        val now = System.currentTimeMillis()
        return now + TimeUnit.DAYS.toMillis(days.toLong())
    }

    fun handleBillingResult(billingResult: BillingResult) {
        // Response codes: 0 ok, 1 canceled by the user, others are errors
        when (billingResult.responseCode) {
            // A user cancel only closes the UI and reports no error; isPurchaseInProgress is not
            // reset on this path.
            1 -> {
                purchaseListener?.dismiss()
            }
            else -> {
                val errorMessage = when (billingResult.responseCode) {
                    6 -> "An unknown error occurred. Please try again."
                    3 -> "Billing is not supported on this device."
                    2 -> "Billing service is unavailable. Try again later."
                    -1 -> "Billing service disconnected. Please retry."
                    5 -> "Developer error in billing request. Check logs."
                    4 -> "This product is not available for purchase."
                    else -> "Unexpected billing response: ${billingResult.responseCode}"
                }

                // Code 0 is only logged, since the purchase result comes later through the
                // purchase listener.
                if (billingResult.responseCode == 0) {
                    Logger.log(this, " Purchase flow launched successfully.")
                } else {
                    Logger.log(this, " Billing error: $errorMessage")
                    isPurchaseInProgress = false
                    purchaseListener?.dismiss()
                    purchaseListener?.onError(Exception(errorMessage))
                }
            }
        }
    }

    /**
     * Checks readiness without reconnecting, unlike purchase, and fails at once through the
     * listener when the client is not ready.
     */
    fun upgradeOrDowngradeSubscription(activity: Activity, updateProductId: String, oldProductId: String, prorationMode: Int) {
        if (isConnectionBlocked) {
            purchaseListener?.dismiss()
            purchaseListener?.onError(Exception("Google Play Billing is unavailable on this device/profile."))
            return
        }
        if (billingClient.isReady()) {
            purchaseListener?.state?.callback?.showLoading()
            val queryParams = QueryPurchasesParams.newBuilder().setProductType("subs").build()
            // Starts by querying owned subscriptions, and the callback receives the old and new
            // product ids and the proration mode.
            billingClient.queryPurchasesAsync(queryParams, SubscriptionUpgradeCallback(this, activity, oldProductId, updateProductId, prorationMode))
        } else {
            purchaseListener?.dismiss()
            Logger.log(this, "Billing client not ready. Cannot upgrade/downgrade subscription.")
            purchaseListener?.onError(Exception("Billing service not ready. Please try again."))
        }
    }

    /**
     * Queries details of the new product; the callback is given the old purchase token instead of
     * a product id.
     */
    fun launchBillingFlow(activity: Activity, newProductId: String, oldPurchaseToken: String, prorationMode: Int) {
        val productList = listOf(createSubsProductParams(newProductId))
        val queryParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        billingClient.queryProductDetailsAsync(queryParams, SubscriptionUpgradeCallback(this, activity, newProductId, oldPurchaseToken, prorationMode))
    }

    /**
     * Always queries the yearly plan whatever productId is, and passes productId on to
     * ProductDetailsHandler.
     */
    fun proceedWithPurchase(activity: Activity, productId: String) {
        if (activity.isFinishing || activity.isDestroyed) {
            Logger.log(this, "Activity is finishing or destroyed, cannot proceed with purchase")
            isPurchaseInProgress = false
            purchaseListener?.dismiss()
            purchaseListener?.onError(Exception("Cannot proceed with purchase: activity is not valid"))
            return
        }

        val productList = listOf(createSubsProductParams("yearly_subscription_plan"))

        if (billingClient.isReady()) {
            Logger.log(this, "Querying product details for yearly subscription")

            val queryParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

            billingClient.queryProductDetailsAsync(queryParams, ProductDetailsHandler(this, productId, activity, 1))
        } else {
            Logger.log(this, "BillingClient is not ready in proceedWithPurchase")
            isPurchaseInProgress = false
            purchaseListener?.dismiss()
            purchaseListener?.onError(Exception("Billing service not ready. Please try again."))
        }
    }

    /**
     * Returns the milliseconds left in the trial, or -1 when there is no trial or it has ended;
     * for example, an end time one hour away gives 3,600,000.
     */
    fun getRemainingTrialTimeMillis(): Long {
        val trialJson = sharedPreferenceManager?.getFreeTrialInfo()
        Logger.log(this, " getRemainingTrialTimeMillis: $trialJson")

        // Reloads from preferences only when memory is empty but saved JSON exists, so a trial
        // saved by another path still counts.
        if (freeTrialInfo == null && !trialJson.isNullOrEmpty()) {
            loadTrialInfo()
        }

        freeTrialInfo?.let { trial ->
            val currentTime = System.currentTimeMillis()
            if (currentTime > trial.endTime) {
                return -1L
            }
            return trial.endTime - currentTime
        }
        return -1L
    }

    companion object {
        /**
         * Every product query here uses this builder, so all ids are sent as the "subs"
         * (subscription) product type.
         */
        fun createSubsProductParams(productId: String): QueryProductDetailsParams.Product {
            return QueryProductDetailsParams.Product.newBuilder()
                .apply {
                    setProductId(productId)
                    setProductType("subs")
                }
                .build()
        }

        /**
         * A null isAutoRenewing matches both renewing and non-renewing purchases; selectBestPlan
         * uses this for pending ones.
         */
        fun findPlan(
            purchases: List<Purchase>,
            planId: String,
            @Purchase.PurchaseState state: Int,
            isAutoRenewing: Boolean?
        ): Purchase? {
            return purchases.firstOrNull { purchase ->
                purchase.products.contains(planId) &&
                        purchase.purchaseState == state &&
                        (isAutoRenewing == null || purchase.isAutoRenewing == isAutoRenewing)
            }
        }
    }
}

/*
 * Handles the two Play Billing callbacks that report purchases: the answer to a purchases query
 * and the result of a purchase dialog. Both work inside the manager's scope
 * (`with(billingManager)`), reading and writing its shared state. That state is
 * `isPurchaseInProgress`, `purchaseListener`, `billingClient` and the preference manager. A query
 * result either rebuilds the subscription status from the owned purchases or clears it completely.
 * A dialog result refreshes subscriptions, records history, and may start an expiry-details query.
 * It then sends each completed, unacknowledged purchase to `acknowledgePurchase`, whose outcome
 * goes to `PurchaseVerificationCallback`.
 */
package app.billing2

import logging.Logger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import app.billing2.InAppBillingSubscriptionManager.Companion.createSubsProductParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams

internal class PurchaseUpdateListener(
    private val billingManager: InAppBillingSubscriptionManager
) : PurchasesResponseListener, PurchasesUpdatedListener {
    /**
     * Only an OK result with at least one purchase counts as owning a plan. An OK result with an
     * empty list takes the same clearing branch as a failed query.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: List<Purchase>) {
        Logger.log(billingManager, " Billing Purchases List: ${purchaseList.map { it.products }}")
        with(billingManager) {
            val preferenceManager = sharedPreferenceManager

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchaseList.isNotEmpty()) {
                // `selectBestPlan` reduces the list to one purchase, which alone drives the
                // status. `queryPlanDetails` and the history loop below still receive every
                // purchase.
                val purchase = selectBestPlan(purchaseList)
                updateSubscriptionStatus(purchase)
                queryPlanDetails(purchaseList)

                // Store historical subscriptions
                purchaseList.forEach { recordHistoricalSubscriptions(it) }
            } else {
                // No purchases found or the query failed
                Logger.log(billingManager, " NOT PURCHASED")
                // The clearing steps run in order: the status is set to null, plan details are
                // queried for no purchases, and the listener gets an empty list. Then the stored
                // token and account id are blanked so no stale subscription identity stays in
                // preferences.
                updateSubscriptionStatus(null)
                queryPlanDetails(emptyList())
                purchaseListener?.updatePurchases(emptyList())
                preferenceManager.activeSubscriptionPurchaseToken = ""
                preferenceManager.activeSubscriptionAccountId = ""
            }
        }
    }
    /**
     * An OK code with a null purchase list does not match the first branch and falls to `else`.
     * USER_CANCELED and every other code run the same three steps: clear the in-progress flag,
     * reset the listener, and hand the result to `handleBillingResult`.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Logger.log(billingManager, " PURCHASED DIALOG CLOSED - Response Code: ${billingResult.responseCode}")
        Logger.log(billingManager, " DEBUG MESSAGE: ${billingResult.debugMessage}")
        Logger.log(billingManager, " PURCHASES: ${purchases?.size ?: 0}")
        with(billingManager){
            when {
                billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {
                    Logger.log(billingManager, " Processing ${purchases.size} purchases")

                    // Notify UI that purchase dialog has completed
                    purchaseListener?.state?.purchaseCallback?.onPurchaseCompleted()

                    // Verify subscriptions after any purchase
                    verifySubscriptions()

                    // Process each purchase
                    purchases.forEach { purchase ->
                        val productIds = purchase.products
                        val purchaseState = purchase.purchaseState
                        Logger.log(billingManager, " Processing purchase: $productIds - state: $purchaseState")
                        Logger.log(billingManager, " Processing purchase: ${purchase.products.joinToString()}, State: ${purchase.purchaseState}")
                        // Record historical data
                        recordHistoricalSubscriptions(purchase)
                        // The expiry check runs before the state and acknowledgement checks below.
                        // So a PURCHASED item starts its details query whether or not it is
                        // already acknowledged. Only the purchase's first product id is used.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            purchase.products.firstOrNull()?.let { productId ->
                                // Calculate expiration time
                                val expirationTime = calculateExpiryMillis(productId)
                                // A result of zero or below from `calculateExpiryMillis` is
                                // treated as "no expiry known": no details query is made and only
                                // a log line is written.
                                if (expirationTime > 0) {
                                    // Fetch the product details to check the expiry
                                    purchase.products.firstOrNull()?.let { productId ->
                                        val productDetailsParams = QueryProductDetailsParams.newBuilder()
                                            .setProductList(listOf(createSubsProductParams(productId)))
                                            .build()
                                        // The details query is asynchronous. `ExpiryCheckCallback`
                                        // receives the purchase, product id and computed expiry
                                        // when the details arrive. Meanwhile this loop carries on
                                        // to the acknowledgement steps without waiting.
                                        billingClient.queryProductDetailsAsync(productDetailsParams, ExpiryCheckCallback(
                                            billingManager = this@with,
                                            purchase = purchase,
                                            productId = productId,
                                            expiryTime = expirationTime
                                        ))

                                    }
                                } else {
                                    Logger.log(billingManager, "Could not determine expiration time for purchase: ${purchase.orderId}")
                                }
                            }
                        }
                        // Pending or unspecified purchases are never acknowledged here.
                        // `return@forEach` skips only the current purchase, so later purchases in
                        // the same list are still processed.
                        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                            Logger.log(billingManager, " Purchase not in PURCHASED state: ${purchase.purchaseState}")
                            isPurchaseInProgress = false
                            purchaseListener?.reset()
                            return@forEach
                        }
                        // Check if purchase is already acknowledged
                        if (purchase.isAcknowledged) {
                            // No second acknowledgement is sent. The flow is closed for this
                            // purchase: the in-progress flag is cleared, completion is reported to
                            // the UI callback, and the listener is reset.
                            Logger.log(billingManager, " Purchase already acknowledged: ${purchase.products}")
                            isPurchaseInProgress = false
                            purchaseListener?.state?.purchaseCallback?.onPurchaseCompleted()
                            purchaseListener?.reset()
                            return@forEach
                        }

                        Logger.log(billingManager, " COMPLETED LOADING")
                        // On this path `isPurchaseInProgress` is not cleared before the
                        // acknowledge call. Loading is shown while the acknowledgement is
                        // outstanding.
                        purchaseListener?.state?.purchaseCallback?.showLoading()
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        Logger.log(billingManager, " Verifying purchase: ${purchase.products}")
                        // The purchase token tells Play which purchase to acknowledge.
                        // `PurchaseVerificationCallback` receives the acknowledgement result
                        // together with the purchase it belongs to.
                        billingClient.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            PurchaseVerificationCallback(
                                billingManager = this@with,
                                purchase = purchase
                            )
                        )
                    }
                }
                // Cancelling the dialog is handled exactly like any other error code in the `else`
                // branch below.
                billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                    Logger.log(billingManager, " PURCHASE DIALOG CANCEL or ERROR: ${billingResult.responseCode}")
                    isPurchaseInProgress = false
                    purchaseListener?.reset()
                    handleBillingResult(billingResult)
                }
                else -> {
                    Logger.log(billingManager, " PURCHASE DIALOG CANCEL or ERROR: ${billingResult.responseCode}")
                    isPurchaseInProgress = false
                    purchaseListener?.reset()
                    handleBillingResult(billingResult)
                }
            }
        }
    }
}

/*
 * Runs once the client answers an acknowledge request for purchase; either outcome ends the
 * purchase, so the in-progress flag is cleared before anything else.
 */
package app.billing2

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import logging.Logger

/**
 * Result of acknowledging a new purchase: on success the subscription status is written from the
 * purchase and the screen told the purchase is complete; a failure is reported as an
 * acknowledgement error.
 */
internal class PurchaseVerificationCallback(
    private val billingManager: InAppBillingSubscriptionManager,
    private val purchase: Purchase
) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        with(billingManager) {
            isPurchaseInProgress = false
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Logger.log(billingManager, "Purchase acknowledged: ${purchase.products}")
                // Status is written before the screen hears of completion, so a screen reading
                // stored status in onPurchaseCompleted sees it updated.
                updateSubscriptionStatus(purchase)
                purchaseListener?.state?.purchaseCallback?.onPurchaseCompleted()
                purchaseListener?.reset()
            } else {
                val message = "Purchase acknowledgement failed: ${billingResult.debugMessage}"
                Logger.log(billingManager, message)
                // Here reset comes before onError, but on success it comes after
                // onPurchaseCompleted; each path resets the screen once.
                purchaseListener?.reset()
                purchaseListener?.onError(Exception(message))
            }
        }
    }
}

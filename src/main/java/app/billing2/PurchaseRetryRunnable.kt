/*
 * Readiness is checked once per run, with no loop: a ready client goes straight to startPurchase,
 * and otherwise the purchase is abandoned for this attempt.
 */
package app.billing2

import android.app.Activity
import logging.Logger

/**
 * Runs a purchase again after a reconnect was started: the purchase starts when the client is
 * ready by then, otherwise the in-progress flag is cleared and the screen told to retry.
 */
internal class PurchaseRetryRunnable(
    private val activity: Activity,
    private val billingManager: InAppBillingSubscriptionManager,
    private val productId: String
) : Runnable {
    override fun run() {
        if (billingManager.billingClient.isReady) {
            billingManager.startPurchase(activity, productId)
            return
        }
        Logger.log(billingManager, "BillingClient still not ready, purchase of $productId not started")
        // Cleared on this path as well, so the flag never stays set after the purchase is given
        // up, and the screen hears of it only afterwards.
        billingManager.isPurchaseInProgress = false
        billingManager.purchaseListener?.dismiss()
        billingManager.purchaseListener?.onError(Exception("Billing service not ready. Please try again."))
    }
}

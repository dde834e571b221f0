/*
 * Every outcome clears isConnectionInProgress first. Success resets retryCount to zero and
 * refreshes subscriptions, while a setup error and a disconnect both go through retry, which
 * reconnects while attempts remain.
 */
package app.connection

import app.billing2.InAppBillingSubscriptionManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import logging.Logger

/**
 * Billing connection state: clears the manager's in-progress flag, refreshes purchases once
 * connected, and reconnects after a failure or a disconnect up to maxRetries times.
 */
class BillingConnectionListener(
    private val billingManager: InAppBillingSubscriptionManager
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        billingManager.isConnectionInProgress = false
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Logger.log(billingManager, "Billing service connected")
            billingManager.retryCount = 0
            billingManager.refreshSubscriptions()
        } else {
            Logger.log(billingManager, "Billing setup failed: ${billingResult.responseCode} ${billingResult.debugMessage}")
            retry()
        }
    }

    override fun onBillingServiceDisconnected() {
        billingManager.isConnectionInProgress = false
        Logger.log(billingManager, "Billing service disconnected")
        retry()
    }

    private fun retry() {
        // retryCount is reset only by a successful setup; with maxRetries 3, three failed
        // reconnects in a row use it up and no further reconnect is made from here.
        if (billingManager.retryCount >= billingManager.maxRetries) return
        billingManager.retryCount++
        billingManager.connectBillingClient()
    }
}

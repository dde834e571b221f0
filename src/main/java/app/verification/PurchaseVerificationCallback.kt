/*
 * Handles the result of a purchases query. A failed query is only logged. A successful query that
 * holds no purchased item clears the stored subscription, unless the developer premium override is
 * on. The stored state lives in the preference manager, and [billingManager] serves only as the
 * log owner.
 */
package app.verification

import app.billing2.InAppBillingSubscriptionManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.SubscriptionStatus
import logging.Logger

/**
 * Expired-subscription check: when Play no longer holds a purchased subscription while the stored
 * state still says active, the stored subscription is marked EXPIRED. A failed query changes
 * nothing.
 */
class PurchaseVerificationCallback(
    private val prefs: SharedPreferenceManager,
    private val billingManager: InAppBillingSubscriptionManager
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.log(billingManager, "Expired subscription check failed: ${billingResult.debugMessage}")
            return
        }
        // Only PURCHASED counts, so an empty list, or one holding just a pending purchase, counts
        // as not held.
        val held = purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // Locking on prefs makes the check and the four writes one step for any other code that
        // also locks on prefs.
        synchronized(prefs) {
            if (!held && prefs.isSubscriptionActive && !prefs.getDevModePremiumOverrideActive()) {
                prefs.setSubscriptionStatus(SubscriptionStatus.EXPIRED)
                prefs.setIsSubscriptionActive(false)
                prefs.setActiveSubscriptionPurchaseToken("")
                prefs.setActiveSubscriptionAccountId("")
                Logger.log(billingManager, "Stored subscription no longer held, marked EXPIRED")
            }
        }
    }
}

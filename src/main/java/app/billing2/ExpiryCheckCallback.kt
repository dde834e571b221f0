/*
 * The clock is compared with expiryTime only after a product details reply arrives; a failed
 * reply, or one lacking productId, leaves everything as it is. An expired purchase with no dev
 * override clears the stored subscription under the preferences lock, and only while the stored
 * token is still this purchase's.
 */
package app.billing2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.mirera.domain.model.SubscriptionStatus
import logging.Logger

/**
 * Expiry check of a new purchase once its product details arrive: past [expiryTime] the purchase
 * no longer counts and the subscription is marked EXPIRED (unless the dev override is on).
 */
internal class ExpiryCheckCallback(
    private val billingManager: InAppBillingSubscriptionManager,
    private val purchase: com.android.billingclient.api.Purchase,
    private val productId: String,
    private val expiryTime: Long
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        // A non-OK code or a list without this productId ends the check with stored status
        // untouched.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK ||
            productDetailsList.none { it.productId == productId }
        ) {
            Logger.log(billingManager, "Expiry check: no details for $productId (${billingResult.debugMessage})")
            return
        }
        // The bound is inclusive: at exactly expiryTime the purchase still counts, and one
        // millisecond later it is expired.
        if (System.currentTimeMillis() <= expiryTime) {
            Logger.log(billingManager, "Expiry check: $productId valid until ${java.util.Date(expiryTime)}")
            return
        }
        val prefs = billingManager.sharedPreferenceManager
        if (prefs.getDevModePremiumOverrideActive()) return
        // Locking on the preferences object makes the token comparison and the four writes one
        // step for any code locking the same object.
        synchronized(prefs) {
            // Only the purchase this check was made for is expired here.
            if (prefs.activeSubscriptionPurchaseToken == purchase.purchaseToken) {
                prefs.setSubscriptionStatus(SubscriptionStatus.EXPIRED)
                prefs.setIsSubscriptionActive(false)
                prefs.setActiveSubscriptionPurchaseToken("")
                prefs.setActiveSubscriptionAccountId("")
                Logger.log(billingManager, "Expiry check: $productId expired")
            }
        }
    }
}

/*
 * Screens depend on this interface rather than on the billing manager. Fetches and purchases
 * return nothing directly; only the text getters and the flag give values straight back.
 */
package app.billing

import android.app.Activity
import android.content.Context
import subscription.SubscriptionItem

/** What screens ask of billing: plans and offer texts, purchases, upgrades and their refresh. */
interface BillingProvider {
    val isPurchaseInProgress: Boolean

    fun fetchSubscriptions()

    fun refreshPurchases()

    fun launchPurchaseFlow(activity: Activity)

    fun startPurchase(activity: Activity)

    /**
     * prorationMode is a Play replacement mode, which the implementation passes through unchanged.
     */
    fun upgradeSubscription(activity: Activity, newProductId: String, oldProductId: String, prorationMode: Int)

    fun selectedSubscription(): SubscriptionItem?

    fun startSubscriptionSwitchPurchase(activity: Activity, item: SubscriptionItem)

    fun getDiscountPercentage(): Int

    fun getOfferText(): String

    fun getSubscribeButtonText(): String

    fun getLowestPriceForProduct(context: Context): String

    fun offerId(): String?

    fun priceInfo(): String

    fun accountInfo(activity: Activity): String
}

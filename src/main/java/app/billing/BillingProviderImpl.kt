/*
 * Reads every price and plan from the manager's local product cache and the stored subscription
 * state, never from Play directly, and the yearly plan drives the offer texts and the discount. A
 * screen calls attach to become the result target. After that, the manager's callbacks to this
 * object are relayed to that screen, and every relay ends any loading indicator. New purchases go
 * through purchase; plan changes go through upgradeOrDowngradeSubscription with the full-price
 * replacement mode.
 */
package app.billing

import android.app.Activity
import android.content.Context
import app.billing2.BillingUiCallback
import app.billing2.BillingUiState
import app.billing2.InAppBillingSubscriptionManager
import app.billing2.LocalSubscriptionProduct
import com.android.billingclient.api.Purchase
import com.mirera.domain.model.SubscriptionStatus
import com.mirera.vgep.R
import subscription.SubscriptionItem

/**
 * Billing for the screens, on top of [InAppBillingSubscriptionManager]: plans and offer prices from
 * the manager's product cache, purchases and plan switches through the manager, and the manager's
 * results passed on to the attached screen's [PurchaseCallback]. Paid state is only what the
 * manager stored from Play.
 */
class BillingProviderImpl(private val billingManager: InAppBillingSubscriptionManager) : BillingProvider, BillingUiCallback {

    /**
     * Null until attach; while it is null, results and errors from the manager are dropped.
     */
    override var state: BillingUiState? = null
        private set

    private val prefs get() = billingManager.sharedPreferenceManager

    init {
        // Registers at construction, so the manager's results reach this object even before any
        // screen attaches.
        billingManager.purchaseListener = this
    }

    /** Attaches [callback] as the screen that gets billing results; [preferPromoOffer] makes purchases pick the promo offer. */
    fun attach(callback: PurchaseCallback, preferPromoOffer: Boolean, source: String) {
        // A new attach replaces the previous screen; only the latest callback receives results.
        state = BillingUiState(callback, source)
        // The promo preference is stored in the manager's isConnecting flag, which startPurchase
        // also sets.
        billingManager.isConnecting = preferPromoOffer
        billingManager.purchaseListener = this
        billingManager.connectBillingClient()
    }

    fun startConnection(callback: PurchaseCallback, preferPromoOffer: Boolean, source: String) =
        attach(callback, preferPromoOffer, source)

    override val isPurchaseInProgress: Boolean get() = billingManager.isPurchaseInProgress

    override fun fetchSubscriptions() {
        // Cached plans are handed over at once with no active plan, then a refresh is requested.
        // Purchase data reaches the screen after that only through updatePurchases.
        deliver(emptyList())
        billingManager.refreshSubscriptions()
    }

    override fun refreshPurchases() = billingManager.verifySubscriptions()

    fun refreshSubscriptions() = billingManager.refreshSubscriptions()

    fun refreshSubscriptionState() = billingManager.verifySubscriptions()

    fun getSubscriptionStatus(): SubscriptionStatus = prefs.getSubscriptionStatus()

    /**
     * Leaves isConnecting as it is, so the offer choice is whatever attach or an earlier
     * startPurchase set.
     */
    override fun launchPurchaseFlow(activity: Activity) = billingManager.purchase(activity, YEARLY)

    /** The sale purchase: the yearly plan with its promo offer. */
    override fun startPurchase(activity: Activity) {
        // The flag stays true afterwards and also applies to later purchases through this manager.
        billingManager.isConnecting = true
        billingManager.purchase(activity, YEARLY)
    }

    fun startMonthlyFreshTrialPurchase(activity: Activity) = billingManager.purchase(activity, MONTHLY)

    override fun upgradeSubscription(activity: Activity, newProductId: String, oldProductId: String, prorationMode: Int) =
        billingManager.upgradeOrDowngradeSubscription(activity, newProductId, oldProductId, prorationMode)

    /** The plan a switch would move to: the yearly plan unless it is the one held, else another plan. */
    override fun selectedSubscription(): SubscriptionItem? {
        // The stored id is used even when that plan is no longer active.
        val held = currentProductId()
        val items = billingManager.getAllLocalProductInfo().filter { it.productId != held }
        // For example, holding yearly with yearly and monthly cached returns monthly. Holding
        // nothing returns yearly. If only the held plan is cached, the result is null.
        return (items.firstOrNull { it.productId == YEARLY } ?: items.firstOrNull())?.let { toItem(it) }
    }

    override fun startSubscriptionSwitchPurchase(activity: Activity, item: SubscriptionItem) {
        val held = currentProductId()
        // A plain purchase is made when nothing active is held, or when the chosen plan is the one
        // already held.
        if (prefs.isSubscriptionActive && held.isNotEmpty() && held != item.productId) {
            billingManager.upgradeOrDowngradeSubscription(activity, item.productId, held, CHARGE_FULL_PRICE)
        } else {
            billingManager.purchase(activity, item.productId)
        }
    }

    /** The promo discount on the yearly plan: from its "discount-NN" tag, else from its two prices. */
    override fun getDiscountPercentage(): Int {
        val yearly = yearly() ?: return 0
        // Tags are read first: "discount-30" gives 30, while tags such as "trial" fail to parse
        // and are skipped.
        yearly.bumperOfferTags.firstNotNullOfOrNull { (it as? String)?.removePrefix("discount-")?.toIntOrNull() }?.let { return it }
        val original = amountOf(yearly.originalPrice) ?: return 0
        val offer = amountOf(yearly.bumperOfferPrice ?: yearly.offerPrice) ?: return 0
        // A zero original price, or an offer that is not cheaper, gives 0; this also avoids
        // dividing by zero.
        if (original <= 0.0 || offer >= original) return 0
        // For example, original "$9.99" and offer "$4.99" give 1 − 4.99/9.99 ≈ 0.5005, which
        // rounds to 50.
        return Math.round((1 - offer / original) * 100).toInt()
    }

    override fun getOfferText(): String = getOfferPrice().ifEmpty { getOriginalPrice() }

    /**
     * Unlike getOfferPrice, this prefers the ordinary offer price over the bumper price.
     */
    override fun getSubscribeButtonText(): String = yearly()?.let { it.offerPrice ?: it.originalPrice } ?: ""

    /** The lowest price among the plans and their offers. */
    override fun getLowestPriceForProduct(context: Context): String =
        billingManager.getAllLocalProductInfo()
            .flatMap { listOfNotNull(it.originalPrice, it.offerPrice, it.bumperOfferPrice) }
            .filter { amountOf(it) != null }
            .minByOrNull { amountOf(it)!! } ?: ""

    fun getOfferPrice(): String = yearly()?.let { it.bumperOfferPrice ?: it.offerPrice } ?: ""

    fun getOriginalPrice(): String = yearly()?.originalPrice ?: ""

    fun getOfferDescription(context: Context): String =
        yearly()?.description?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.bumper_offer)

    /**
     * Despite their names, these three return display texts: offerId the offer price, priceInfo
     * the original price and accountInfo the offer description.
     */
    override fun offerId(): String? = getOfferPrice()

    override fun priceInfo(): String = getOriginalPrice()

    override fun accountInfo(activity: Activity): String = getOfferDescription(activity)

    fun saleProductId(): String = getOfferPrice()

    fun salePrice(): String = getOriginalPrice()

    fun saleDescription(context: Context): String = getOfferDescription(context)

    /** A trial is open to users who hold no plan and never held one, while Play offers a trial. */
    fun isFreeTrialAvailable(): Boolean =
        !prefs.isSubscriptionActive && !prefs.hasHistoricalSubscriptions() &&
            billingManager.getAllLocalProductInfo().any { it.offerTags.contains("trial") }

    /**
     * Unlike the trial check, past subscriptions do not matter here; any available offer without a
     * "trial" tag counts.
     */
    fun isIntroOfferAvailable(): Boolean =
        !prefs.isSubscriptionActive &&
            billingManager.getAllLocalProductInfo().any { it.isOfferAvailable && !it.offerTags.contains("trial") }

    fun activeProductId(): String = if (prefs.isSubscriptionActive) prefs.activeSubscriptionProductId else ""

    /**
     * Returns the stored id even after the plan has lapsed, which selectedSubscription and plan
     * switches rely on.
     */
    fun currentProductId(): String = prefs.activeSubscriptionProductId

    override fun onError(exception: Exception) {
        // The loading indicator is dismissed before the error is reported.
        state?.callback?.dismissLoading()
        state?.callback?.onError(exception)
    }

    /**
     * Cancellation, dismissal and reset only end the loading state; no result is sent.
     */
    override fun onCancelled() {
        state?.callback?.dismissLoading()
    }

    override fun dismiss() {
        state?.callback?.dismissLoading()
    }

    override fun reset() {
        state?.callback?.dismissLoading()
    }

    override fun updatePurchases(purchases: List<Purchase>) = deliver(purchases)

    /** Hands the plans, and those of them held in [purchases], to the attached screen. */
    private fun deliver(purchases: List<Purchase>) {
        val callback = state?.callback ?: return
        // Plans come from the local cache, so a purchase of a product that is not cached is not
        // reported.
        val items = billingManager.getAllLocalProductInfo().map { toItem(it) }
        callback.onProductsFetched(items)
        // Only the PURCHASED state counts, so pending purchases are left out.
        val held = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // For example, a purchased token for the monthly plan yields the monthly item marked
        // active and carrying that token.
        callback.onActiveSubscription(items.mapNotNull { item ->
            held.firstOrNull { it.products.contains(item.productId) }?.let { item.copy(isActive = true, purchaseToken = it.purchaseToken) }
        })
    }

    private fun yearly(): LocalSubscriptionProduct? = billingManager.getLocalProductInfo(YEARLY)

    /**
     * isActive is true only when the id matches the stored id and the subscription is active;
     * fields the local product lacks are filled with 0L or null.
     */
    private fun toItem(product: LocalSubscriptionProduct) = SubscriptionItem(
        product.productId,
        product.name,
        product.name,
        product.description,
        product.originalPrice,
        0L,
        null,
        product.originalPriceCurrencyCode,
        product.billingPeriod,
        product.offerTags,
        product.offerToken,
        null,
        product.productId == currentProductId() && prefs.isSubscriptionActive,
        null
    )

    /** The amount in a formatted price such as "$4.99" or "4,99 €"; null when it has no digits. */
    private fun amountOf(price: String?): Double? =
        price?.filter { it.isDigit() || it == '.' || it == ',' }?.replace(',', '.')?.toDoubleOrNull()

    private companion object {
        // Play product ids of the two plans.
        const val YEARLY = "yearly_subscription_plan"
        const val MONTHLY = "monthly_subscription_plan"
        /** Play's replacement mode CHARGE_FULL_PRICE, as the manager's own upgrade uses. */
        const val CHARGE_FULL_PRICE = 5
    }
}

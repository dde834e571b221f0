/*
 * The billing library calls onProductDetailsResponse once with the result of a product-details
 * query. On success every ProductDetails becomes a LocalSubscriptionProduct, the merged cache is
 * published through the manager's flow and preferences, and then the held plan and any trial are
 * worked out. The purchases given at construction go to the manager's purchase listener whatever
 * the result, so the screen side is updated even after a failed query.
 */
package app.query

import app.billing2.FreeTrialInfo
import app.billing2.InAppBillingSubscriptionManager
import app.billing2.LocalSubscriptionProduct
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import logging.Logger
import java.time.Period

/**
 * Plan details for the purchases just queried: each plan is stored in the manager's cache, its
 * flow and preferences (JSON and timestamp); the held plan's id and name and a running free trial
 * are stored; the purchases are then handed to the screen side.
 */
class PlanDetailsCallback(
    private val billingManager: InAppBillingSubscriptionManager,
    private val purchases: List<Purchase>
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        // An OK response with an empty list takes the failure branch: it is logged, and the cache,
        // preferences and held plan stay as they were.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
            val products = productDetailsList.map { toLocalProduct(it) }
            // Cache writes and the flow update share the cache's monitor, so the flow receives the
            // cache as it stands after the whole batch. Products missing from this response stay
            // cached.
            synchronized(billingManager.productInfoCache) {
                products.forEach { billingManager.productInfoCache[it.productId] = it }
                billingManager.productInfoFlow.value = billingManager.productInfoCache.values.toList()
            }
            val prefs = billingManager.sharedPreferenceManager
            // The whole cache is saved, not just this batch, as a JSON map keyed by product id,
            // together with the current time.
            prefs.setLocalSubscriptionProductsInfo(Gson().toJson(billingManager.productInfoCache.toMap()))
            prefs.setLocalSubscriptionProductsInfoTimestamp(System.currentTimeMillis())
            storeHeldPlan(productDetailsList)
        } else {
            Logger.log(billingManager, "Plan details query failed: ${billingResult.responseCode} ${billingResult.debugMessage}")
        }
        // This runs on both branches; on success it comes after the held plan has been stored.
        billingManager.purchaseListener?.updatePurchases(purchases)
    }

    private fun storeHeldPlan(details: List<ProductDetails>) {
        val prefs = billingManager.sharedPreferenceManager
        // When getDevModePremiumOverrideActive is true, no plan id, name or trial is written.
        if (prefs.getDevModePremiumOverrideActive()) return
        // If the chosen purchase is not in the PURCHASED state (for example PENDING), it counts as
        // no held plan.
        val held = billingManager.selectBestPlan(purchases)?.takeIf { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        val productId = held?.products?.firstOrNull() ?: ""
        val product = details.firstOrNull { it.productId == productId }
        // Written even when nothing is held, so an empty id and name replace the previous plan.
        prefs.activeSubscriptionProductId = productId
        prefs.activeSubscriptionName = product?.name ?: ""
        // Without a held purchase, or without details for its product, no trial is stored, and any
        // earlier trial in the manager is left as it was.
        if (held == null || product == null) return

        // A trial runs from the purchase time for the free phase of the plan's trial offer.
        val trialPhase = product.subscriptionOfferDetails
            ?.firstOrNull { it.offerTags.contains("trial") }
            ?.pricingPhases?.pricingPhaseList?.firstOrNull { it.priceAmountMicros == 0L } ?: return
        // The trial length in days counts a month as 30 days. P7D and P1W both give 7, P1M gives
        // 30, and P1Y gives 360 because toTotalMonths folds years into months.
        val length = Period.parse(trialPhase.billingPeriod)
        val days = length.toTotalMonths() * 30 + length.days
        // For example, a 7-day trial adds 604,800,000 ms to purchaseTime.
        val endTime = held.purchaseTime + days * 24L * 60 * 60 * 1000
        // A trial that has already ended is not stored, and no earlier trial is cleared either.
        if (endTime <= System.currentTimeMillis()) return
        val trial = FreeTrialInfo(productId, held.purchaseTime, endTime)
        // The same trial goes to the manager field, its flow and the preferences as JSON, in that
        // order.
        billingManager.freeTrialInfo = trial
        billingManager.trialInfoFlow.value = trial
        prefs.setFreeTrialInfo(Gson().toJson(trial))
    }

    private fun toLocalProduct(details: ProductDetails): LocalSubscriptionProduct {
        val offers = details.subscriptionOfferDetails.orEmpty()
        // The base plan is the offer with no offerId; if every offer has an id, the first offer is
        // used instead.
        val base = offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull()
        // The base offer's last pricing phase supplies the original price, currency and billing
        // period. With no offers at all, all three are empty strings.
        val basePhase = base?.pricingPhases?.pricingPhaseList?.lastOrNull()
        // The first offer tagged bumper-offer or discount-30 becomes the promo and fills only the
        // bumper fields.
        val promo = offers.firstOrNull { it.offerTags.contains("bumper-offer") || it.offerTags.contains("discount-30") }
        // The plan's own offer: a trial first, else any other offer that is no promo.
        val offer = offers.firstOrNull { it.offerId != null && it.offerTags.contains("trial") && it !== promo }
            ?: offers.firstOrNull { it.offerId != null && it !== promo }
        // Offer and promo prices come from their first phase, such as a trial's free phase, while
        // the original price comes from the base offer's last phase.
        val offerPhase = offer?.pricingPhases?.pricingPhaseList?.firstOrNull()
        val promoPhase = promo?.pricingPhases?.pricingPhaseList?.firstOrNull()
        // offerToken falls back to the base offer's token when there is no own offer. So
        // isOfferAvailable, not the token, tells whether the plan has an own offer.
        return LocalSubscriptionProduct(
            productId = details.productId,
            name = details.name,
            description = details.description,
            originalPrice = basePhase?.formattedPrice ?: "",
            offerPrice = offerPhase?.formattedPrice,
            originalPriceCurrencyCode = basePhase?.priceCurrencyCode ?: "",
            offerPriceCurrencyCode = offerPhase?.priceCurrencyCode,
            billingPeriod = basePhase?.billingPeriod ?: "",
            offerTags = offer?.offerTags ?: emptyList<String>(),
            offerToken = offer?.offerToken ?: base?.offerToken,
            isOfferAvailable = offer != null,
            bumperOfferPrice = promoPhase?.formattedPrice,
            bumperOfferToken = promo?.offerToken,
            bumperOfferTags = promo?.offerTags ?: emptyList<String>()
        )
    }
}

package subscription

/**
 * One subscription plan as the paywall, the plan list and the billing callbacks show it: the Play
 * product with its price, billing period, offer tags and offer token, and whether it is the plan
 * the user holds.
 */
data class SubscriptionItem(
    val productId: String,
    val title: String,
    val name: String?,
    val description: String,
    val price: String?,
    val priceAmountMicros: Long,
    val freeTrialPeriod: String?,
    val priceCurrencyCode: String?,
    val billingPeriod: String,
    val offerTags: List<*>,
    val offerToken: String?,
    val basePlanId: String?,
    val isActive: Boolean = false,
    val purchaseToken: String? = null
) {
    /** The product id, as the plan list compares items. */
    val id: String get() = productId

    /** The product id, as the plan sort checks for the yearly plan. */
    val planId: String get() = productId

    /** The description, shown under the title and as an offer's price line. */
    val subtitle: String get() = description

    /** The billing period as the plan cards read it: "monthly" for Play's P1M, "yearly" for P1Y. */
    val period: String get() = when (billingPeriod) { "P1M" -> "monthly"; "P1Y" -> "yearly"; else -> billingPeriod }

    /** Whether the plan is held, as the plan cards read it. */
    val subscribed: Boolean get() = isActive
}

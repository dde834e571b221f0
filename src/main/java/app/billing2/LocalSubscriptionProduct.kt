package app.billing2

// Data classes

data class LocalSubscriptionProduct(
    val productId: String,
    val name: String,
    val description: String,
    val originalPrice: String,
    val offerPrice: String?,
    val originalPriceCurrencyCode: String,
    val offerPriceCurrencyCode: String?,
    val billingPeriod: String,
    val offerTags: List<*>,
    val offerToken: String?,
    val isOfferAvailable: Boolean,
    val bumperOfferPrice: String?,
    val bumperOfferToken: String?,
    val bumperOfferTags: List<*>
)

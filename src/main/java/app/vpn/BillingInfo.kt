package app.vpn

/** Offer texts that the big-sale dialog shows: offer price, original price, description. */
data class BillingInfo(
    val offerPrice: String,
    val originalPrice: String,
    val description: String,
)

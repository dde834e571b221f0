/*
 * Holds the display and renewal details of a subscription the user owns, with offer tags empty by
 * default.
 */
package app.billing2

import java.util.Date

data class SubscribedProduct(
    val title: String,
    val formattedPrice: String,
    val priceCurrencyCode: String,
    val renewDate: Date,
    val billingPeriod: String,
    val offerTags: List<String> = emptyList(),
    val productId: String,
    val description: String,
    val name: String,
    val isAutoRenewEnabled: Boolean
)

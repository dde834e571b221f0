/*
 * Pairs a discount percentage with a yearly offer price, both strings.
 */
package app.vpn

data class MegaSaleOfferDialogData(
    val discountedPercentage: String,
    val yearlySubscriptionOfferLocalPrice: String,
)

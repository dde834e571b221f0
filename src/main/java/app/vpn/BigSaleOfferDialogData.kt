/*
 * Plain holder for the three display texts of a big sale offer.
 */
package app.vpn

data class BigSaleOfferDialogData(
    val offerPriceText: String,
    val originalPriceText: String,
    val bigOfferDescriptionText: String,
)

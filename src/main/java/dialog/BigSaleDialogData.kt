package dialog

/** Discount and price that the big-sale dialog on the home screen shows. */
data class BigSaleDialogData(
    val discountPercentage: Int,
    val lowestPriceForProduct: String,
)

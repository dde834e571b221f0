package dialog

/** Texts of the mega-sale (mindset) offer dialog on the home screen. */
data class MindsetDialogData(
    val mindsetOfferText: String,
    val subscribeButtonText: String,
    val lowestPriceForProduct: String,
)

/*
 * Handles the answer to a product-details query and, when it succeeds, starts a Play Billing
 * purchase flow for one subscription offer. The variant passed to the constructor picks the path.
 * With 0, targetId is a product id and the offer is chosen by tag and id rules. With any other
 * value, targetId is an offer id looked up on the first returned product. Both paths check the
 * result, take the first product, build BillingFlowParams with one offer token, call
 * launchBillingFlow on the manager's billingClient and pass the returned BillingResult to
 * handleBillingResult. Failures are logged and reported through the manager's purchaseListener;
 * several of them also clear isPurchaseInProgress and call onCancelled before onError.
 */
package app.billing2

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import logging.Logger

/**
 * The manager supplies the client, the stored subscription state, the listener and the in-progress
 * flag. targetId means a product id when variant is 0 and an offer id otherwise. activity is the
 * screen the purchase flow is launched from.
 */
class ProductDetailsHandler(
    private val billingManager: InAppBillingSubscriptionManager,
    private val targetId: String,
    private val activity: Activity,
    private val variant: Int
) : ProductDetailsResponseListener {

    /**
     * The billing client calls this when the query ends. Response code 0 (OK) is the only success
     * path, and even then the list can be empty.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        // Any variant other than 0 takes the offer-id path below.
        when(variant){
            0->{
                // 0 = OK
                if (billingResult.responseCode == 0) {
                    // An OK result with no products counts as not found. The flag is cleared and
                    // the listener gets onCancelled followed by onError.
                    if (productDetailsList.isEmpty()) {
                        Logger.log(billingManager,"No product details found for: $targetId")
                        billingManager.isPurchaseInProgress = false
                        billingManager.purchaseListener?.onCancelled()
                        billingManager.purchaseListener?.onError(Exception("Product not found: $targetId"))
                        return
                    }

                    // Only the first returned product is used; any others are ignored.
                    val productDetails = productDetailsList.first() // Use the first matching product
                    Logger.log(billingManager,"Found product: ${productDetails.productId}, starting purchase...")
                    Logger.log(billingManager," START LOADING HERE")
                    // This check and the activity, readiness and offer checks that follow report
                    // through onError alone.
                    if (billingManager.isConnectionBlocked) {
                        billingManager.purchaseListener?.onError(Exception("Google Play Billing is unavailable on this device/profile."))
                        return
                    }
                    // A finishing or destroyed activity cannot host the purchase screen, so no
                    // flow is started from it.
                    if (activity.isFinishing || activity.isDestroyed) {
                        Logger.log(billingManager,
                            "Activity is finishing or destroyed, cannot start purchase"
                        )
                        billingManager.purchaseListener?.onError(
                            Exception("Cannot start purchase: activity is not valid")
                        )
                        return
                    }

                    // Check if BillingClient is ready
                    if (!billingManager.billingClient.isReady()) {
                        Logger.log(billingManager,"BillingClient is not ready")
                        billingManager.purchaseListener?.onError(
                            Exception("Billing service not ready. Please try again.")
                        )

                        return
                    }

                    // Check if user is already subscribed and needs an upgrade flow
                    if (billingManager.sharedPreferenceManager.isSubscriptionActive) {
                        // The !! throws if the active flag is set while the stored product id is
                        // null.
                        val currentSubId = billingManager.sharedPreferenceManager.activeSubscriptionProductId!!
                        // An empty stored id, or the same product as the one found, falls through
                        // to a normal purchase. A different product hands off to
                        // upgradeOrDowngradeSubscription, and this handler then returns without
                        // launching a flow of its own.
                        if (currentSubId.isNotEmpty() && currentSubId != productDetails.productId) {
                            Logger.log(billingManager,
                                "User already has subscription: $currentSubId. Using upgrade flow to: ${productDetails.productId}"
                            )
                            billingManager.upgradeOrDowngradeSubscription(
                                activity,
                                productDetails.productId,
                                currentSubId,
                                5
                            )
                            return
                        }
                    }

                    // Pick the offer to purchase
                    val bestOffer: ProductDetails.SubscriptionOfferDetails? = if (billingManager.isConnecting) {
                        // Prefer a bumper / discount-30 offer, else first
                        productDetails.subscriptionOfferDetails?.firstOrNull {
                            // While isConnecting is true, the first offer tagged bumper-offer or
                            // discount-30 wins, else the first offer. The result is null when the
                            // product has no offer list or the list is empty.
                            it.offerTags.contains("bumper-offer") || it.offerTags.contains("discount-30")
                        } ?: productDetails.subscriptionOfferDetails?.firstOrNull()
                    } else {
                        // The yearly product tries four rules in order. For example, with offers
                        // [base, trial-tagged, bumper], no offer has the free-week id and the
                        // trial-tagged one passes rule 2, so it is chosen.
                        if (productDetails.productId == "yearly_subscription_plan") {
                            // 1) The free-week trial offer first
                            productDetails.subscriptionOfferDetails?.firstOrNull {
                                it.offerId == "free-week-trial-yearly-subscription"
                            }
                                ?:
                                // 2) Any trial-tagged offer that is no promo or referral offer
                                productDetails.subscriptionOfferDetails?.firstOrNull {
                                    it.offerTags.contains("trial") &&
                                            !it.offerTags.contains("bumper-offer") &&
                                            !it.offerTags.contains("discount-30") &&
                                            !it.offerTags.contains("referral")
                                }
                                ?:
                                // 3) Otherwise pick a standard (non-promo) offer
                                productDetails.subscriptionOfferDetails?.firstOrNull {
                                    !it.offerTags.contains("bumper-offer") &&
                                            !it.offerTags.contains("discount-30")
                                }
                                ?:
                                // 4) Fallback to first
                                productDetails.subscriptionOfferDetails?.firstOrNull()
                        } else {
                            // Any other product -> pick a standard (non-promo) offer, else first
                            productDetails.subscriptionOfferDetails?.firstOrNull {
                                !it.offerTags.contains("bumper-offer") &&
                                        !it.offerTags.contains("discount-30")
                            } ?: productDetails.subscriptionOfferDetails?.firstOrNull()
                        }
                    }

                    // bestOffer is null only when subscriptionOfferDetails is null or empty, for
                    // example for a product with no subscription offers.
                    if (bestOffer == null) {
                        billingManager.purchaseListener?.onError(
                            Exception("Offer details missing for product: ${productDetails.productId}")
                        )
                        return
                    }

                    // Now start purchase with the chosen offer token
                    val offerToken: String? = bestOffer.offerToken

                    // A blank token would not identify an offer, so it is rejected before the
                    // params are built.
                    if (offerToken.isNullOrBlank()) {
                        Logger.log(billingManager,"Offer token is null or empty")
                        billingManager.purchaseListener?.onError(
                            Exception("Invalid offer token for product: ${productDetails.productId}")
                        )
                        return
                    }

                    val customProductDetail: List<BillingFlowParams.ProductDetailsParams> = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
                    )

                    val billingFlowParams =
                        BillingFlowParams.newBuilder().setProductDetailsParamsList(customProductDetail)
                            .build()

                    // Start the billing flow
                    if (customProductDetail.isEmpty()) {
                        Logger.log(billingManager,"Product details params list is empty")
                        billingManager.purchaseListener?.onError(
                            Exception("Invalid product details")
                        )
                        return
                    }

                    // The BillingResult returned here covers only the launch of the flow, not the
                    // outcome of the purchase; handleBillingResult decides how to react to it.
                    val responseCode =
                        billingManager.billingClient.launchBillingFlow(activity, billingFlowParams)
                    billingManager.handleBillingResult(responseCode)
                } else {
                    // When the query itself fails, the debug message is passed on in the error,
                    // and the flag is cleared so that a new purchase can start.
                    val errorMessage = "Failed to query product details: ${billingResult.debugMessage}"
                    Logger.log(billingManager,errorMessage)
                    billingManager.isPurchaseInProgress = false
                    billingManager.purchaseListener?.onCancelled()
                    billingManager.purchaseListener?.onError(Exception(errorMessage))
                }
                return
            }
            else->{
                // The code and debug message are logged before the result is checked, so failures
                // and successes both leave a trace.
                Logger.log(
                    billingManager,
                    "Query result - Response code: ${billingResult.responseCode}, Debug message: ${billingResult.debugMessage}"
                )

                // Ensure proper error handling if the response fails

                if (billingResult.responseCode == 0) {
                    // The message names yearly_subscription_plan, so this path is written for a
                    // query on that product, with targetId holding an offer id.
                    if (productDetailsList.isEmpty()) {
                        Logger.log(billingManager,"No product details found for yearly subscription")
                        billingManager.isPurchaseInProgress = false
                        billingManager.purchaseListener?.onCancelled()
                        billingManager.purchaseListener?.onError(
                            Exception("Product not found: yearly_subscription_plan")
                        )
                        return
                    }

                    // Select the offer with the requested ID from the subscriptionOfferDetails list
                    val productDetails =
                        productDetailsList.first()  // Get the yearly subscription product

                    Logger.log(
                        billingManager,
                        "Found yearly subscription product: ${productDetails.productId}"
                    )

                    // The offer is matched by exact offerId. A base plan entry without an offer id
                    // never matches. For example, with targetId "x", the first offer whose offerId
                    // is "x" is taken.
                    val recommendedOffer =
                        productDetails.subscriptionOfferDetails?.firstOrNull { it.offerId == targetId }

                    // When the requested offer is missing, nothing falls back to another offer:
                    // the flag is cleared, and onCancelled and onError are both sent.
                    if (recommendedOffer == null) {
                        Logger.log(
                            billingManager,
                            "No subscription offer found with ID: $targetId"
                        )
                        billingManager.isPurchaseInProgress = false
                        billingManager.purchaseListener?.onCancelled()
                        billingManager.purchaseListener?.onError(
                            Exception("No subscription offer available with ID: $targetId")
                        )
                        return
                    }

                    val offerToken = recommendedOffer.offerToken
                    // Same token check as the variant 0 path, but here the flag is also cleared
                    // and onCancelled is sent.
                    if (offerToken.isNullOrBlank()) {
                        Logger.log(
                            billingManager,
                            "Offer token is null or empty for offer: $targetId"
                        )
                        billingManager.isPurchaseInProgress = false
                        billingManager.purchaseListener?.onCancelled()
                        billingManager.purchaseListener?.onError(
                            Exception("Invalid offer token for offer: $targetId")
                        )
                        return
                    }

                    Logger.log(
                        billingManager,
                        "Found subscription offer with token: $offerToken"
                    )

                    // Build the product details params with selected offer token
                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)  // Set the selected offer token
                            .build()
                    )

                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build()

                    // Launch the billing flow
                    if (activity.isFinishing || activity.isDestroyed) {
                        // On this path the activity is checked only after the params are built,
                        // right before launch, whereas the variant 0 path checks it before
                        // choosing an offer.
                        Logger.log(
                            billingManager,
                            "Activity became invalid before launching billing flow"
                        )
                        billingManager.isPurchaseInProgress = false
                        billingManager.purchaseListener?.onCancelled()
                        billingManager.purchaseListener?.onError(
                            Exception("Activity became invalid")
                        )
                        return
                    }

                    Logger.log(billingManager,"Launching billing flow...")
                    // As on the other path, handleBillingResult receives only the launch result.
                    val responseCode =
                        billingManager.billingClient.launchBillingFlow(activity, billingFlowParams)
                    billingManager.handleBillingResult(responseCode)

                } else {
                    // A failed query ends the attempt: the flag is cleared, onCancelled is sent,
                    // then onError carries the debug message.
                    val errorMessage =
                        "Failed to fetch product details: ${billingResult.debugMessage}"
                    Logger.log(billingManager,errorMessage)
                    billingManager.isPurchaseInProgress = false
                    billingManager.purchaseListener?.onCancelled()
                    billingManager.purchaseListener?.onError(Exception(errorMessage))
                }
            }
        }
    }
}

/*
 * Drives a subscription switch through three asynchronous steps, each arriving at one of this
 * class's listener methods. First, the purchases query finds the owned purchase and its token.
 * Next, if that purchase is PURCHASED but unacknowledged, a new instance is created to receive the
 * acknowledgement result; otherwise it goes straight to `launchBillingFlow`. Finally, the
 * product-details answer builds a billing flow that replaces the old token with the target
 * product. Every failure point resets `purchaseListener` and reports an `Exception` through
 * `onError`, so the UI is never left waiting. The state lives only in the constructor arguments,
 * and their meaning depends on which step the instance was built for.
 */
package app.billing2

import android.app.Activity
import logging.Logger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/**
 * Callback used through the steps of a subscription upgrade/downgrade.
 * When used as the purchases query listener, [newProductId] holds the currently owned product
 * and [oldPurchaseToken] holds the product to switch to.
 */
internal class SubscriptionUpgradeCallback(
    private val owner: InAppBillingSubscriptionManager,
    private val activity: Activity,
    private val newProductId: String,
    private val oldPurchaseToken: String,
    private val prorationMode: Int
) : ProductDetailsResponseListener, PurchasesResponseListener, AcknowledgePurchaseResponseListener {
    /**
     * Looks for the owned purchase whose products include `newProductId`, which means the current
     * product in this step. If several purchases match, the first one in the list wins.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        with(owner){
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val oldPurchase = purchases.firstOrNull { purchase ->
                    purchase.products.contains(newProductId)
                }

                val oldToken = oldPurchase?.purchaseToken
                // The replacement needs the owned purchase's token, so a missing purchase or a
                // blank token ends the whole flow here.
                if (oldPurchase == null || oldToken.isNullOrBlank()) {
                    purchaseListener?.reset()
                    Logger.log(owner,"Old purchase not found for product: $newProductId")
                    purchaseListener?.onError(Exception("Cannot find active subscription to upgrade/downgrade."))
                    return
                }

                val isAcknowledged = oldPurchase.isAcknowledged

                // Only a PURCHASED purchase that is still unacknowledged is acknowledged first. A
                // pending, unacknowledged purchase fails this test and goes straight to
                // `launchBillingFlow` through the `else` branch.
                if (!isAcknowledged && oldPurchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    Logger.log(owner,"Old purchase is not yet acknowledged – acknowledging before upgrade…")
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(oldToken)
                        .build()
                    // The new instance remaps the arguments. `newProductId` receives the target
                    // product, which this step carries in `oldPurchaseToken`. `oldPurchaseToken`
                    // receives the real token just found. This is the order
                    // `onAcknowledgePurchaseResponse` passes on unchanged.
                    billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams,
                        SubscriptionUpgradeCallback(
                            owner = this@with,
                            activity = activity,
                            newProductId = oldPurchaseToken,
                            oldPurchaseToken = oldToken,
                            prorationMode = prorationMode
                        )
                    )
                } else {
                    Logger.log(owner,"Old purchase already acknowledged, proceeding with upgrade.")
                    // This uses the same remapping as the acknowledge path: the target product id
                    // goes in as `newProductId` and the owned purchase's token as
                    // `oldPurchaseToken`.
                    launchBillingFlow(
                        activity = activity,
                        newProductId = oldPurchaseToken,
                        oldPurchaseToken = oldToken,
                        prorationMode = prorationMode
                    )
                }
            } else {
                purchaseListener?.reset()
                val err = "Failed to query purchases before upgrade: ${billingResult.debugMessage}"
                Logger.log(owner,err)
                purchaseListener?.onError(Exception(err))
            }
        }
    }
    /**
     * Reached only on an instance built in `onQueryPurchasesResponse`. Its `newProductId` and
     * `oldPurchaseToken` already hold the target product and the owned token, so they are
     * forwarded as they are.
     */
    override fun onAcknowledgePurchaseResponse(ackResult: BillingResult) {
        with(owner){
            if (ackResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Logger.log(owner,"Old purchase acknowledged successfully, proceeding with upgrade.")
                launchBillingFlow(
                    activity = activity,
                    newProductId = newProductId,
                    oldPurchaseToken = oldPurchaseToken,
                    prorationMode = prorationMode
                )
            } else {
                purchaseListener?.reset()
                val err =
                    "Failed to acknowledge old subscription before upgrade: ${ackResult.debugMessage}"
                Logger.log(owner,err)
                purchaseListener?.onError(Exception(err))
            }
        }
    }
    /**
     * Expects the details of the target product. Only the first entry of the list is used; an
     * empty list ends the flow with a "Product not found" error.
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        with(owner){
            val preferenceManager=sharedPreferenceManager
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (productDetailsList.isNotEmpty()) {
                    val productDetails = productDetailsList.first()

                    // A user with an active or past subscription gets the last offer in the list,
                    // and a new user gets the first. For example, with offers [A, B, C], a
                    // returning subscriber gets C and a first-time user gets A. The code does not
                    // check what kind of offer sits at either end.
                    val offerToken: ProductDetails.SubscriptionOfferDetails? =
                        if (preferenceManager.isSubscriptionActive || preferenceManager.hasHistoricalSubscriptions()) {
                            productDetails.subscriptionOfferDetails?.lastOrNull()
                        } else {
                            productDetails.subscriptionOfferDetails?.firstOrNull()
                        }
                    if (offerToken != null) {
                        offerToken.offerToken.let {
                            if (!it.isNullOrBlank()) {
                                val productDetailsParamsList =
                                    listOf(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .setOfferToken(it)
                                            .build()
                                    )

                                // `SubscriptionUpdateParams` makes this a replacement of the owned
                                // subscription rather than a new purchase. `oldPurchaseToken` is
                                // the token found during the purchases query, and `prorationMode`
                                // is passed as the replacement mode.
                                val billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .setSubscriptionUpdateParams(
                                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                            .setOldPurchaseToken(oldPurchaseToken)
                                            .setSubscriptionReplacementMode(prorationMode)
                                            .build()
                                    )
                                    .build()

                                // A finishing or destroyed Activity cannot host the billing UI. In
                                // that case the flow is abandoned with an error instead of calling
                                // `launchBillingFlow`.
                                if (!activity.isFinishing && !activity.isDestroyed) {
                                    Logger.log(owner,"Launching billing flow for subscription update…")
                                    // The flag is set before launching. `handleBillingResult`
                                    // deals only with the immediate launch result; the purchase
                                    // outcome itself arrives later through the billing client's
                                    // `PurchasesUpdatedListener`.
                                    isPurchaseInProgress = true
                                    val launchResult =
                                        billingClient.launchBillingFlow(activity, billingFlowParams)
                                    handleBillingResult(launchResult)
                                } else {
                                    Logger.log(owner,"Activity became invalid before launching upgrade billing flow")
                                    purchaseListener?.reset()
                                    purchaseListener?.onError(Exception("Activity became invalid"))
                                }
                            } else {
                                // The offer itself exists, but its token is blank, so no valid
                                // `ProductDetailsParams` can be built for it.
                                Logger.log(owner,"Offer token is null or empty for product: $newProductId")
                                purchaseListener?.reset()
                                purchaseListener?.onError(Exception("Invalid offer token for product: $newProductId"))
                            }
                        }
                    } else {
                        Logger.log(owner,"No subscription offer found for product: $newProductId")
                        purchaseListener?.reset()
                        purchaseListener?.onError(Exception("Subscription offer not available"))
                    }
                } else {
                    Logger.log(owner,"No product details found for: $newProductId")
                    purchaseListener?.reset()
                    purchaseListener?.onError(Exception("Product not found: $newProductId"))
                }
            } else {
                // A non-OK details response follows the same reset-then-report order used for
                // every other failure in this class.
                purchaseListener?.reset()
                val err = "Failed to fetch product details: ${billingResult.debugMessage}"
                Logger.log(owner,err)
                purchaseListener?.onError(Exception(err))
            }
        }
    }
}

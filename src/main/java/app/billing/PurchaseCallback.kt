/*
 * Only onError has a body, and it is empty, so implementers must write every other callback, and
 * errors are dropped unless onError is overridden.
 */
package app.billing

import subscription.SubscriptionItem

/** Screen side of billing: loading state, products and active plans fetched, purchase results. */
interface PurchaseCallback {
    fun showLoading()

    fun dismissLoading()

    fun onPurchaseCompleted()

    fun onProductsFetched(products: List<SubscriptionItem>)

    fun onActiveSubscription(subscribedProducts: List<SubscriptionItem>)

    fun onError(exception: Exception) {}
}

/*
 * The engine reaches the screen only through these types: the callback carries flow events, and
 * its nullable state, when set, exposes the screen's PurchaseCallback for results.
 */
package app.billing2

import app.billing.PurchaseCallback
import com.android.billingclient.api.Purchase

/**
 * What the billing engine reports to the screen side: errors, a cancelled or dismissed flow, a
 * reset after the flow ends, and the purchases found; [state] holds the attached screen.
 */
interface BillingUiCallback {
    /**
     * Null when no screen is attached; callers reach the screen through safe calls, so events then
     * go nowhere.
     */
    val state: BillingUiState?

    fun onError(exception: Exception)

    fun onCancelled()

    fun dismiss()

    fun reset()

    fun updatePurchases(purchases: List<Purchase>)
}

/**
 * The screen attached to billing and the screen it was opened from; the same [callback] gets the
 * loading state and, as [purchaseCallback], the purchase results.
 */
class BillingUiState(val callback: PurchaseCallback, val source: String) {
    /**
     * Returns the same object as callback, so loading and purchase results always reach one
     * screen.
     */
    val purchaseCallback: PurchaseCallback get() = callback
}

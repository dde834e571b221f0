/*
 * Attaches a screen's purchase callback to the billing provider under the callback's class name.
 */
package io

import app.billing.BillingProvider
import app.billing.BillingProviderImpl
import app.billing.PurchaseCallback

/** Makes a screen the one that gets a billing provider's results (plans, held plans, errors). */
object BillingListenerRegistry {
    /**
     * The cast needs the concrete BillingProviderImpl; any other provider throws
     * ClassCastException.
     */
    fun register(provider: BillingProvider, callback: PurchaseCallback) {
        (provider as BillingProviderImpl).attach(callback, false, callback.javaClass.simpleName)
    }
}

/*
 * Sets the subscription plans state to loading, then suspends while collecting the plans use case
 * flow into a SubscriptionPlansCollector.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class ServerCollector(private val scope: CoroutineScope, private val owner: ReferralViewModel) {
    suspend fun collect() {
        owner._subscriptionPlansState.value = SubscriptionPlansLoading
        owner.getSubscriptionPlansUseCase()
            .collect(
                SubscriptionPlansCollector(owner, scope)
            )
    }
}

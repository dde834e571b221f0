/*
 * Requests subscription plans for fixed identifiers through the given object's subscriptionApi.
 */
package app.repository

suspend fun SubscriptionPlansCall(repository: AuthenticatedSubscriptionCall): Any? {
    return repository.subscriptionApi.getSubscriptionPlansByIdentifierRaw("US", "US", "super.fast.vPN.inv")
}

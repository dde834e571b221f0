/*
 * Groups four non-null strings needed to request approved subscriptions.
 */
package com.mirera.domain.model.subscription

data class GetApprovedSubscriptionsRequest(
    val customerId: String,
    val appIdentifier: String,
    val secret: String,
    val key: String
)

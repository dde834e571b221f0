/*
 * Holds the flattened plan list and its count; both default to null.
 */
package com.mirera.domain.model.subscription

data class SubscriptionPlansData(
    val plans: List<SubscriptionPlan>? = null,
    val total: Int? = null,
)

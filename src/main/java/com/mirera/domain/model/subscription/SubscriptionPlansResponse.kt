/*
 * Response envelope that holds an already flat SubscriptionPlan list with status, code and
 * message.
 */
package com.mirera.domain.model.subscription

data class SubscriptionPlansResponse(
    val status: String? = null,
    val data: List<SubscriptionPlan>? = null,
    val code: Int? = null,
    val message: String? = null,
)

/*
 * Envelope for the raw plans response: status, code, message and nested plan groups; every field
 * defaults to null.
 */
package com.mirera.domain.model.subscription

data class SubscriptionPlanApiResponse(
    val status: String? = null,
    val data: List<SubscriptionPlanWithPackages>? = null,
    val code: Int? = null,
    val message: String? = null,
)

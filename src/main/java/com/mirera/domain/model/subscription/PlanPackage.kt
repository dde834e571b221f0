/*
 * Describes a subscription package, its feature strings and its PlanPrice list.
 */
package com.mirera.domain.model.subscription

/**
 * All fields default to null, so partial data still constructs.
 */
data class PlanPackage(
    val id: Int? = null,
    val packageName: String? = null,
    val active: Boolean? = null,
    val description: String? = null,
    val features: List<String>? = null,
    val stripeProductId: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val prices: List<PlanPrice>? = null
)

/*
 * One plan group from the API, holding product info and packages whose licensed prices become flat
 * SubscriptionPlan entries.
 */
package com.mirera.domain.model.subscription

data class SubscriptionPlanWithPackages(
    val id: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val deletedAt: String? = null,
    val product: ProductInfo? = null,
    val packages: List<PlanPackage>? = null,
)

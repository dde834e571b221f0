/*
 * Describes one price of a PlanPackage: amount, billing period, pricing model and timestamps.
 */
package com.mirera.domain.model.subscription

data class PlanPrice(
    val id: Int? = null,
    val price: Double? = null,
    val stripePriceId: String? = null,
    val billingPeriod: String? = null,
    val pricingModel: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
)

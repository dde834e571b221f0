/*
 * Describes one subscription plan as Gson reads it from JSON: price, currency, billing period,
 * trial length and Stripe price and product identifiers.
 */
package com.mirera.domain.model.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionPlan(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val price: Double? = null,
    val currency: String? = null,
    @SerializedName("billing_period")
    val billingPeriod: String? = null,
    @SerializedName("trial_days")
    val trialDays: Int? = null,
    @SerializedName("country_id")
    val countryId: String? = null,
    val identifier: String? = null,
    @SerializedName("stripe_price_id")
    val stripePriceId: String? = null,
    @SerializedName("stripe_product_id")
    val stripeProductId: String? = null,
    val active: Boolean? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    val priceId: Int? = null,
    val packageId: Int? = null
)

/*
 * Holds a price record that Gson reads from JSON, keeping the billing period, pricing model and
 * timestamps as unparsed strings.
 */
package com.mirera.domain.model.subscription

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a partial JSON object still maps without error.
 */
data class ApprovedPrice(
    val id: Int? = null,
    val price: Int? = null,

    @SerializedName("stripePriceId")
    val stripePriceId: String? = null,

    @SerializedName("billingPeriod")
    val billingPeriod: String? = null,

    @SerializedName("pricingModel")
    val pricingModel: String? = null,

    @SerializedName("createdAt")
    val createdAt: String? = null,

    @SerializedName("updatedAt")
    val updatedAt: String? = null
)

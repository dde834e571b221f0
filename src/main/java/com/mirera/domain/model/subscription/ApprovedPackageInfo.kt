/*
 * Holds a subscription package record that Gson reads from JSON, keeping the timestamps as raw
 * strings.
 */
package com.mirera.domain.model.subscription

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON leaves null.
 */
data class ApprovedPackageInfo(
    val id: Int? = null,

    @SerializedName("packageName")
    val packageName: String? = null,

    val active: Boolean? = null,
    val description: String? = null,
    val features: List<String>? = null,

    @SerializedName("stripeProductId")
    val stripeProductId: String? = null,

    @SerializedName("createdAt")
    val createdAt: String? = null,

    @SerializedName("updatedAt")
    val updatedAt: String? = null
)

/*
 * Request body with a single product identifier, which Gson writes under the key productId.
 */
package com.mirera.domain.model.subscription

import com.google.gson.annotations.SerializedName

/**
 * The field is non-null with no default, so every caller must supply it.
 */
data class ProductSecretRequest(
    @SerializedName("productId")
    val productId: String
)

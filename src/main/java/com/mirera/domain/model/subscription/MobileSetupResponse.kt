/*
 * Holds four optional strings read by Gson from a setup reply.
 */
package com.mirera.domain.model.subscription

import com.google.gson.annotations.SerializedName

/**
 * Keys absent from the reply leave their fields null.
 */
data class MobileSetupResponse(
    @SerializedName("setupIntent")
    val setupIntent: String? = null,
    @SerializedName("ephemeralKey")
    val ephemeralKey: String? = null,
    @SerializedName("customerId")
    val customerId: String? = null,
    @SerializedName("publishableKey")
    val publishableKey: String? = null
)

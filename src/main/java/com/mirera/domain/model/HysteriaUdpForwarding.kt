package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

/** A single UDP-forwarding entry. */
data class HysteriaUdpForwarding(
    @SerializedName("listen")  val listen: String,
    @SerializedName("remote")  val remote: String,
    @SerializedName("timeout") val timeout: String
)

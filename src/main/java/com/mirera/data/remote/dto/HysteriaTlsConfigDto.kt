package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * TLS settings of the Hysteria client config.
 */
data class HysteriaTlsConfigDto(
    @SerializedName("sni") val sni: String,
    @SerializedName("insecure") val insecure: Boolean
)

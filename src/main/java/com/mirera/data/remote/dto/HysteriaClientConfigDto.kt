package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Hysteria client config object.
 */
data class HysteriaClientConfigDto(
    @SerializedName("server") val server: String,
    @SerializedName("auth") val auth: String,
    @SerializedName("tls") val tls: HysteriaTlsConfigDto,
    @SerializedName("udpForwarding") val udpForwarding: HysteriaUdpForwardingDto,
    @SerializedName("obfs") val obfs: HysteriaObfsConfigDto? = null
)

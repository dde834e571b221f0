package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Gson mapping of the Hysteria client settings; obfs is optional and stays null when the payload
 * omits it.
 */
data class HysteriaClientConfig(
    @SerializedName("server")     val server: String,
    @SerializedName("auth")       val auth: String,
    @SerializedName("tls")        val tls: HysteriaTlsConfig,
    @SerializedName("udpForwarding") val udpForwarding: HysteriaUdpForwarding,
    @SerializedName("obfs")       val obfs: HysteriaObfsConfig? = null
)

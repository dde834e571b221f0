package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

/** TLS fields of the Hysteria client config. */
data class HysteriaTlsConfig(
    @SerializedName("sni")      val sni: String,
    @SerializedName("insecure") val insecure: Boolean
)

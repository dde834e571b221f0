/*
 * Server reply with a message and the Hysteria client setup read from client_config.
 */
package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

data class HysteriaClientConfigResponse(
    @SerializedName("message")        val message: String,
    @SerializedName("client_config")  val clientConfig: HysteriaClientConfig
)

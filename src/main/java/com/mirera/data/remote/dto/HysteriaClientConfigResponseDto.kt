/*
 * Response with the same keys as ClientResponse, but Gson parses client_config into a nested
 * object.
 */
package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

data class HysteriaClientConfigResponseDto(
    @SerializedName("message") val message: String,
    @SerializedName("client_config") val client_config: HysteriaClientConfigDto
)

/*
 * Response whose client_config arrives as a plain string, left unparsed here.
 */
package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ClientResponse(
    @SerializedName("message") val message: String,
    @SerializedName("client_config") val client_config: String
)

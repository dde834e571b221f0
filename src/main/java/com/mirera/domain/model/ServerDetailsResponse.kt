/*
 * Host and port for a server, filled by Gson from the JSON keys "host" and "port".
 */
package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

data class ServerDetailsResponse(
    @SerializedName("host")
    val host: String,
    @SerializedName("port")
    val port: Int
)

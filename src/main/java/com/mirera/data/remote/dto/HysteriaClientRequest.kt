/*
 * Request with device_id and type, its JSON keys fixed by SerializedName annotations.
 */
package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

data class HysteriaClientRequest(
    @SerializedName("device_id") val device_id: String,
    @SerializedName("type") val type: String
)

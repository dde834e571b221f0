package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Salamander settings may be absent; they default to null when omitted.
 */
data class HysteriaObfsConfigDto(
    @SerializedName("type") val type: String,
    @SerializedName("salamander") val salamander: HysteriaSalamanderConfigDto? = null
)

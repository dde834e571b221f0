package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

data class HysteriaObfsConfig(
    @SerializedName("type")       val type: String,
    @SerializedName("salamander") val salamander: HysteriaSalamanderConfig? = null
)

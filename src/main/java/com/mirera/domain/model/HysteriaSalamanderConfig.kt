package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

data class HysteriaSalamanderConfig(
    @SerializedName("password") val password: String
)

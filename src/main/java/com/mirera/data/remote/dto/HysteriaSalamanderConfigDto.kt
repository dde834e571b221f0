package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

data class HysteriaSalamanderConfigDto(
    @SerializedName("password") val password: String
)

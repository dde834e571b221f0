package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Server Strength API Response Model
 */
data class ServerStrengthResponse(
    @SerializedName("status")
    val status: String?,
    
    @SerializedName("code")
    val code: Int?,
    
    @SerializedName("data")
    val serverStrengthData: List<ServerStrengthData>?
)

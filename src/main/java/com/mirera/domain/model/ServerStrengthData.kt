package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Server Strength Data Model
 * 
 * Represents the data for a single server.
 */
data class ServerStrengthData(
    @SerializedName("_id")
    val id: String?,
    
    @SerializedName("Name")
    val name: String?,
    
    @SerializedName("region")
    val region: String?,
    
    @SerializedName("timestamp")
    val timestamp: String?,
    
    @SerializedName("serverSubsLevel")
    val serverSubsLevel: String?,
    
    @SerializedName("cpu_avg")
    val cpuAvg: Double?,
    
    @SerializedName("networkout_avg_gb")
    val networkOutAvgGb: Double?,
    
    @SerializedName("code")
    val code: Int?
)

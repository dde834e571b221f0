package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

// Request Models
data class QueryRequest(
    @SerializedName("query") val query: String,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("subscription") val subscription: String,
    @SerializedName("is_vpn_connected") val isVpnConnected: Boolean,
    @SerializedName("server_id") val serverId: String?
)

/*
 * Pairs a chat query with device, VPN, server and subscription details.
 */
package com.mirera.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson uses the annotated names as JSON keys, so selectedServerId maps to server_id.
 */
data class McpChatRequest(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("is_vpn_connected") val isVpnConnected: Boolean,
    @SerializedName("server_id") val selectedServerId: String,
    @SerializedName("subscription") val subscription: String,
    @SerializedName("query") val query: String
)

/*
 * Holds the device, subscription, VPN, server and audio settings for one socket request, which
 * Gson writes out under the snake_case keys named in SerializedName.
 */
package com.mirera.domain.model.socket

import com.google.gson.annotations.SerializedName

/**
 * serverId may be null, and voiceEnabled stays false unless the caller sets it.
 */
data class StartSystemRequest(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("subscription") val subscription: String,
    @SerializedName("is_vpn_connected") val isVpnConnected: Boolean,
    @SerializedName("server_id") val serverId: String?,
    @SerializedName("sample_rate") val sampleRate: Int,
    @SerializedName("encoding") val encoding: String,
    @SerializedName("language") val language: String,
    @SerializedName("voice_enabled") val voiceEnabled: Boolean = false
)

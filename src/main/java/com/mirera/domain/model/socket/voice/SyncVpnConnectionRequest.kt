/*
 * Sync payload that pairs device, subscription and VPN status with voice audio settings and an
 * on/off flag.
 */
package com.mirera.domain.model.socket.voice

data class SyncVpnConnectionRequest(
    val device_id: String,
    val subscription: String,
    val is_vpn_connected: Boolean,
    val server_id: String?,
    val sample_rate: Int,
    val encoding: String,
    val language: String,
    val voice_enabled: Boolean
)

/*
 * Gson-parsed VPN disconnect reply; each flag stays null when its JSON key is missing.
 */
package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

data class DisconnectVpnResponse(
    @SerializedName("disconnect")
    var disconnect: Boolean? = null,
    @SerializedName("status")
    var status: Boolean? = null
)

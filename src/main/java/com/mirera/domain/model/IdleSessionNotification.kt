package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Idle Session Notification configuration.
 *
 * [productionDelayMinutes] and [debugDelayMinutes] hold the inactivity
 * thresholds for production and debug use.
 */
data class IdleSessionNotification(
        @SerializedName("enabled") var enabled: Boolean? = true,
        @SerializedName("title") var title: String? = "Your VPN is waiting for you",
        @SerializedName("body")
        var body: String? = "You opened the app but didn't connect. Stay protected!",
        @SerializedName("productionDelayMinutes")
        var productionDelayMinutes: Int? = 15,
        @SerializedName("debugDelayMinutes")
        var debugDelayMinutes: Int? = 1
)

/*
 * Describes a notification's on/off flag, text and delays in minutes as mutable, nullable fields
 * that Gson maps by the given JSON names.
 */
package com.mirera.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable despite its default, so readers must handle null.
 */
@Keep
data class DisconnectedProtectionNotification(
    @SerializedName("enabled")
    var enabled: Boolean? = true,

    @SerializedName("title")
    var title: String? = "You're unprotected",

    @SerializedName("body")
    var body: String? = "Your VPN is disconnected. Reconnect to stay secure!",

    @SerializedName("productionDelayMinutes")
    var productionDelayMinutes: Int? = 15,

    @SerializedName("debugDelayMinutes")
    var debugDelayMinutes: Int? = 1,
)

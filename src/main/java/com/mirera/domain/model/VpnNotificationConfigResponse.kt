package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON key "VPNNotificationConfig" here; the default applies only when the
 * constructor runs.
 */
data class VpnNotificationConfigResponse(
    @SerializedName("VPNNotificationConfig") var VPNNotificationConfig: VPNNotificationConfig? = VPNNotificationConfig()
) {
    /**
     * The camel-case name some callers read the section by.
     */
    val vpnNotificationConfig: VPNNotificationConfig?
        get() = VPNNotificationConfig
}

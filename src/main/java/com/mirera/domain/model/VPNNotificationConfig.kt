/*
 * Maps notification settings from JSON via Gson: an enabled flag plus four nested settings
 * objects, one for each notification kind.
 */
package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and Gson keeps these
 * defaults for absent keys. An explicit JSON null still stores null, which is why the fields are
 * nullable.
 */
data class VPNNotificationConfig(

        @SerializedName("enabled")
        var enabled: Boolean? = true,  // Default to true

        @SerializedName("idleSessionNotification")
        var idleSessionNotification: IdleSessionNotification? = IdleSessionNotification(),

        @SerializedName("disconnectedProtectionNotification")
        var disconnectedProtectionNotification: DisconnectedProtectionNotification? = DisconnectedProtectionNotification(),

        @SerializedName("dailyReminderNotification")
        var dailyReminderNotification: DailyReminderNotification? = DailyReminderNotification(),

        @SerializedName("weeklyInactivityNotification")
        var weeklyInactivityNotification: WeeklyInactivityNotification? = WeeklyInactivityNotification(),

        )

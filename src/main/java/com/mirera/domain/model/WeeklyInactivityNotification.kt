package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Weekly inactivity notification configuration: the time of day it fires, its text, and the
 * debug delay. Fields are nullable as in the other notification sections.
 */
data class WeeklyInactivityNotification(
    @SerializedName("enabled") var enabled: Boolean? = true,
    @SerializedName("title") var title: String? = "We miss you",
    @SerializedName("body") var body: String? = "You haven't used VPN this week. Stay protected online!",
    @SerializedName("triggerHour") var triggerHour: Int? = 19,
    @SerializedName("triggerMinute") var triggerMinute: Int? = 0,
    @SerializedName("debugDelayMinutes") var debugDelayMinutes: Int? = 1
)

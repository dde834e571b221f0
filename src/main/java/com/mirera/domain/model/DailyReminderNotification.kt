/*
 * Reminder settings that Gson fills from JSON keys of the same names; every field is nullable and
 * mutable.
 */
package com.mirera.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an explicit JSON null overrides it.
 */
data class DailyReminderNotification(
    @SerializedName("enabled")
    var enabled: Boolean? = true,

    @SerializedName("title")
    var title: String? = "Daily VPN Protection",

    @SerializedName("body")
    var body: String? = "You haven't used VPN today. Stay safe online!",

    @SerializedName("triggerHour")
    var triggerHour: Int? = 19,

    @SerializedName("triggerMinute")
    var triggerMinute: Int? = 0,

    @SerializedName("debugDelayMinutes")
    var debugDelayMinutes: Int? = 1
)

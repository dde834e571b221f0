package com.mirera.data.constants

/** App-wide constants. */
object Constants {
    /** How long before a free session ends the reminder notification is shown, in ms. */
    const val NOTIFICATION_VPN_TIME_OUT_INTERVAL = 5 * 60 * 1000L
}

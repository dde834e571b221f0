/*
 * Starts the VPN with a timer for the daily quota, reading the maximum duration from preferences
 * on Dispatchers.Default and passing the daily-quota ad parameters.
 */
package com.mirera.vpn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.vpn.RewardTimePeriod

private suspend fun VpnController.dailyQuotaCoroutine(location: String, ip: String) {
    val maxDurationMillis = withContext(Dispatchers.Default) {
        getMaxDurationFromPrefs(context)
    }
    startVpnWithTimer(
        location,
        ip,
        maxDurationMillis,
        getAdRequestParams(RewardTimePeriod.DAILY_QUOTA_PERIOD),
    )
}

/*
 * Suspending extension returning the timer manager's reward time for DAILY_QUOTA_PERIOD.
 */
package com.mirera.vpn

import app.vpn.RewardTimePeriod

suspend fun VpnController.dailyQuotaCoroutine() =
    vpnTimerManager.calculateRewardTimeMs(RewardTimePeriod.DAILY_QUOTA_PERIOD)

package com.mirera.domain.model

/**
 * آمار مربوط به یک نوع خاص از VPN
 */
data class VpnTypeStats(
    val totalCount: Int,
    val totalDuration: Long,
    val averageDuration: Long,
    val totalDataUp: Long,
    val totalDataDown: Long
)

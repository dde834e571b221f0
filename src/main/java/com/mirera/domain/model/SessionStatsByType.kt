package com.mirera.domain.model

/**
 * Data class to hold session statistics by app type
 */
data class SessionStatsByType(
    val appSessions: TypeStats,
    val homeSessions: TypeStats,
    val vpnSessions: VpnTypeStats
)

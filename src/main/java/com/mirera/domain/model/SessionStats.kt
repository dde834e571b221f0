/*
 * Immutable bundle of aggregate figures across sessions: counts, duration totals and extremes,
 * traffic, server switching, a per-type count map and recent-window counts, with only the
 * most-used server nullable.
 */
package com.mirera.domain.model

data class SessionStats(
    val totalSessionCount: Int,
    val averageSessionDuration: Long,
    val totalSessionDuration: Long,
    val longestSessionDuration: Long,
    val shortestSessionDuration: Long,
    val totalDataUp: Long,
    val totalDataDown: Long,
    val mostUsedServer: String?,
    val totalServerSwitches: Int,
    val averageServerSwitchesPerSession: Double,
    val sessionsByType: Map<SessionType, Int>,
    val last7DaysSessionCount: Int,
    val last30DaysSessionCount: Int
)

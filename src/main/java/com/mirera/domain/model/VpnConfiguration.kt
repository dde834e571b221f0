/*
 * Holds a free-session limit flag and free-quota minutes for debug and production builds, split
 * into first-time and returning users.
 */
package com.mirera.domain.model

data class VpnConfiguration(
    val limit_free_sessions: Boolean = false,
    val debug_first_time_user_free_quota_minutes: Int = 4,
    val debug_returning_user_free_quota_minutes: Int = 2,
    val production_first_time_user_free_quota_minutes: Int = 90,
    val production_returning_user_free_quota_minutes: Int = 45
)

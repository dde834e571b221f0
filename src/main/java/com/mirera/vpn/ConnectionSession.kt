package com.mirera.vpn

/**
 * Connection session data with state tracking
 */
data class ConnectionSession(
    val sessionId: String,
    val startTime: Long,
    val contextInfo: String,
    val serverUrl: String,
    val serverName: String,
    var currentAttemptNumber: Int = 0,
    var isCompleted: Boolean = false,
    var hasPermissionPending: Boolean = false,
    var permissionRequestTime: Long? = null
)

/*
 * Immutable record of one session: its type, timing, traffic totals, server connections and
 * optional links to parent sessions.
 */
package com.mirera.domain.model

/**
 * Only id, sessionType and startTime have no defaults; omitting the rest gives an active session
 * with no end, traffic or connections.
 */
data class Session(
    val id: String,
    val sessionType: SessionType,
    val startTime: Long,
    val endTime: Long? = null,
    val duration: Long? = null,
    val isActive: Boolean = true,
    val deviceId: String? = null,
    val appVersion: String? = null,
    val serverConnections: List<ServerConnection> = emptyList(),
    val totalDataUp: Long = 0L,
    val totalDataDown: Long = 0L,
    val serverSwitchCount: Int = 0,
    val parentAppSessionId: String? = null,
    val parentHomeSessionId: String? = null
)

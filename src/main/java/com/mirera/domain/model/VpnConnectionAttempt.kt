/*
 * Records one numbered attempt within a session: its result, server and timing, with nullable end
 * time, latency and failure reason.
 */
package com.mirera.domain.model

data class VpnConnectionAttempt(
    val id: Long,
    val sessionId: String,
    val attemptNumber: Int,
    val startTime: Long,
    val endTime: Long?,
    val result: VpnConnectionResult,
    val latencyMs: Long?,
    val serverUrl: String,
    val serverName: String,
    val contextInfo: String,
    val failureReason: String?,
    val date: String
)

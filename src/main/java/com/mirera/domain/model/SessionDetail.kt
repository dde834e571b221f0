/*
 * Value pairing a session id with its completion date, duration and finishing timestamp.
 */
package com.mirera.domain.model

data class SessionDetail(
    val sessionId: String,
    val completionDate: String,
    val durationMs: Long,
    val completedAt: Long // timestamp
)

package com.mirera.domain.model

/**
 * Data class for session update requests
 */
data class SessionUpdateRequest(
    val sessionId: String,
    val sessionDate: String,
    val durationMs: Long,
    val isCompleted: Boolean,
    val completedAt: Long,
    val timestamp: Long = System.currentTimeMillis()
)

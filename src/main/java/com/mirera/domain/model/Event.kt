package com.mirera.domain.model

/**
 * One recorded app event as the developer tools show it; [parameters] are the event's extra values.
 */
data class Event(
    val id: Long,
    val eventName: String,
    val timestamp: Long,
    val parameters: Map<String, String>?,
    val category: EventCategory,
    val sessionId: String?
)

/*
 * One logged socket event with its time, session type, direction, event type, content and error
 * flag.
 */
package com.mirera.domain.model.socket.chat

import java.util.Date

data class SocketSessionLog(
    val id: Long,
    val timestamp: Date,
    val sessionType: String,
    val direction: String,
    val eventType: String,
    val content: String,
    val isError: Boolean
)

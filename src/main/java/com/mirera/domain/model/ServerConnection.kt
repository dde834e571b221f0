/*
 * Immutable record of one connection session to a server. It copies the server's identity fields
 * and tracks timing, bytes sent up and down, status and disconnect reason.
 */
package com.mirera.domain.model

/**
 * Only the ids, server name, URL and start time are required; end time and duration default to
 * null, byte counts to zero and status to ACTIVE.
 */
data class ServerConnection(
    val id: String,
    val sessionId: String,
    val serverId: String,
    val serverName: String,
    val serverFlag: String? = null,
    val serverUrl: String,
    val serverCategory: String? = null,
    
    // Connection timing
    val connectionStartTime: Long,
    val connectionEndTime: Long? = null,
    val connectionDuration: Long? = null,
    
    // Data usage
    val dataUp: Long = 0,
    val dataDown: Long = 0,
    val connectionStatus: ConnectionStatus = ConnectionStatus.ACTIVE,
    val disconnectReason: String? = null,
    val adBlockType: String? = null
)

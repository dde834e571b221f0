/*
 * Writes the given sent and received byte counts through serverConnectionDao for the connection id
 * held in userId. Nothing is written while userId is null, and any exception is logged with its
 * message and swallowed.
 */
package com.mirera.vgep.repository

import kotlinx.coroutines.CoroutineScope
import app.util.StringFormatter

suspend fun SessionTracker.updateDataUsage(
    scope: CoroutineScope,
    bytesSent: Long,
    bytesReceived: Long
) {
    try {
        userId?.let { connectionId ->
            sessionRepository.serverConnectionDao.updateDataUsage(connectionId, bytesSent, bytesReceived)
        }
    } catch (e: Exception) {
        StringFormatter.logWithPrefix("Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: Error updating data usage: ", e.message, scope)
    }
}

/*
 * Waits the given number of milliseconds, then asks the service to initialize its connection
 * again.
 */
package app.voice

import kotlinx.coroutines.delay

class ReconnectScheduler(private val delayMillis: Long, private val service: VoiceSessionService) {
    suspend fun run() {
        delay(delayMillis)
        service.initializeConnection("scheduleReconnect()")
    }
}

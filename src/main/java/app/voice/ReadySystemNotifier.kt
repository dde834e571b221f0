/*
 * Waits two seconds, then asks the service to enable voice, tagged onReadySystem.
 */
package app.voice

import kotlinx.coroutines.delay

class ReadySystemNotifier(private val service: VoiceSessionService) {
    suspend fun run() {
        delay(2000)
        service.enableVoice("onReadySystem")
    }
}

/*
 * Writes an incoming stt_speech_start entry to the service's session voice log, using the
 * response's text turned into a string as its content.
 */
package app.voice

import com.mirera.domain.model.socket.LLMResponse

class SpeechStartNotifier(private val service: VoiceSessionService, private val response: LLMResponse) {
    suspend fun run() {
        service.sessionLoggingRepository.logVoice(
            "INCOMING",
            "stt_speech_start",
            response.text.toString(),
            false
        )
    }
}

/*
 * Writes the outgoing voice_enable text to the service's session voice log; the text must be
 * non-null.
 */
package app.voice

class VoiceEnableSender(private val service: VoiceSessionService, private val text: String?) {
    suspend fun run() {
        service.sessionLoggingRepository.logVoice(
            "OUTGOING",
            "voice_enable",
            text!!,
            false
        )
    }
}

/*
 * Writes the outgoing start text to the service's session voice log; the text must be non-null.
 */
package app.voice

class SessionStartSender(private val service: VoiceSessionService, private val text: String?) {
    suspend fun run() {
        service.sessionLoggingRepository.logVoice(
            "OUTGOING",
            "start",
            text!!,
            false
        )
    }
}

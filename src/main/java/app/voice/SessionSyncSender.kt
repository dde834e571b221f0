/*
 * Writes the outgoing sync text to the service's session voice log; the text must be non-null.
 */
package app.voice

class SessionSyncSender(private val service: VoiceSessionService, private val text: String?) {
    suspend fun run() {
        service.sessionLoggingRepository.logVoice(
            "OUTGOING",
            "sync",
            text!!,
            false
        )
    }
}

/*
 * Forwards a start-listening request unchanged to the given VoiceSessionService and returns
 * whatever that call returns.
 */
package voicesession

import app.voice.VoiceSessionService

/** The voice screen's door to its session's microphone (TTS listener, voice-bar delay). */
object VoiceSessionControls {
    fun startListening(service: VoiceSessionService) = service.startListening()
}

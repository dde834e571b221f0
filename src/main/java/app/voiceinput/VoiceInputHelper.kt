/*
 * Ends spoken input on a session with a single call that stops its microphone.
 */
package app.voiceinput

import socketcontracts.VoiceSessionListener

/** Ends the user's spoken input on a voice session: the microphone is stopped and released. */
object VoiceInputHelper {
    fun finishVoiceInput(session: VoiceSessionListener) {
        session.stopMicrophone()
    }
}

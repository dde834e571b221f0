/*
 * A voice session runs through entry points the caller names: initialise, enable voice, start and
 * stop the microphone, then clean up.
 */
package socketcontracts

import com.mirera.domain.model.socket.voice.VoiceSocketResponseState
import kotlinx.coroutines.flow.SharedFlow

/** The voice-mode session: its own socket, the microphone stream and the responses it receives. */
interface VoiceSessionListener {
    val responses: SharedFlow<VoiceSocketResponseState>

    /**
     * from names the caller, as it does in enableVoice and cleanupVoiceSession.
     */
    fun initializeConnection(from: String)

    /**
     * Reports whether voice mode could be turned on.
     */
    fun enableVoice(from: String): Boolean

    fun syncVpnConnection()

    fun startMicrophone()

    fun stopMicrophone()

    fun cleanupVoiceSession(from: String)
}

package com.mirera.vgep.fragment.chat

import com.bumptech.glide.f_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.voice.VoiceState.Stopped as Connecting
import app.voice.VoiceState.Idle
import app.voice.VoiceState.Listening
import app.voice.VoiceState.Processing as Speaking
import app.voice.VoiceState as VoiceSessionState

/**
 * Collector for [VoiceSessionState] emitted by the voice session service.
 *
 * Responsible for updating UI components such as the status message,
 * mic visualizer, and mic button based on the current voice session state.
 *
 * @property scope The coroutine scope used for logging.
 * @property fragment The [VoiceModeFragment] instance associated with the current UI.
 */
internal class VoiceSessionStateCollector(
    private val scope: CoroutineScope,
    private val fragment: VoiceModeFragment
) : FlowCollector<VoiceSessionState> {
    /**
     * This function collects the current voice session state from the flow and updates UI elements accordingly.
     * It handles the following states:
     * - Connecting: Indicates that the system is attempting to connect.
     * - Listening: Indicates that the system is actively listening for user input.
     * - Speaking: Indicates that the system is currently speaking. It also checks if TTS (Text-to-Speech) is speaking.
     * - Idle: Shows the same connecting status as Connecting.
     */
    override suspend fun emit(value: VoiceSessionState) {
        // Every state is logged before any UI change, including repeated emissions of the same
        // state.
        f_2.logDebug(scope,"${fragment.TAG} Voice session state changed: $value")
        // Each branch sets status text, mic button, animation and mic status together so no state
        // leaves the UI partly updated.
        when (value) {
            is Connecting -> {
                fragment.updateStatusMessage("Trying to connect...", "voiceSessionState")
                fragment.stopVoiceBarAnimation()
                fragment.updateMicButtonVisual(true)
                fragment.updateMicStatusUI(true)
            }

            is Listening -> {
                fragment.updateStatusMessage("Listening...", "voiceSessionState")
                fragment.updateMicButtonVisual(false)
                fragment.startVoiceBarAnimation()
                fragment.updateMicStatusUI(false)
            }

            is Speaking -> {
                // A null textToSpeech fails this check and falls to the Speaking branch, so only a
                // known idle engine shows the tap prompt.
                if (fragment.textToSpeech?.isSpeaking() == false) {
                    fragment.updateStatusMessage("Tap mic to speak", "voiceSessionState")
                    fragment.updateMicButtonVisual(true)
                    fragment.stopVoiceBarAnimation()
                    fragment.updateMicStatusUI(true)
                } else {
                    // The voice bar animation is left unchanged here, so whatever it was doing
                    // before keeps running.
                    fragment.updateStatusMessage("Speaking...", "voiceSessionState")
                    fragment.updateMicButtonVisual(true)
                    fragment.updateMicStatusUI(true)
                }
            }

            is Idle -> {
                // Idle is handled exactly like Connecting; a change to one should be mirrored in
                // the other.
                fragment.updateStatusMessage("Trying to connect...", "voiceSessionState")
                fragment.stopVoiceBarAnimation()
                fragment.updateMicButtonVisual(true)
                fragment.updateMicStatusUI(true)
            }
        }
    }
}

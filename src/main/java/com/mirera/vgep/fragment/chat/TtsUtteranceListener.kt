/*
 * Reacts to text-to-speech progress for the voice mode screen. Each callback posts its work to the
 * main looper, so view and status updates never run on the speech engine's thread. When an
 * utterance starts, its type picks a status message, and the mic button is shown as not listening.
 * When it finishes, the hint text is reset and the session's welcome flag is set. Then, depending
 * on the type, listening resumes, either through a lifecycle coroutine or after a 500 ms delay.
 * Every resume path first checks the fragment's isDestroyed and isMicMuted flags.
 */
package com.mirera.vgep.fragment.chat

import android.os.Handler
import android.os.Looper
import android.speech.tts.UtteranceProgressListener
import androidx.lifecycle.lifecycleScope
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import kotlinx.coroutines.launch
import voicesession.VoiceSessionControls

/**
 * Updates the voice mode screen on the main thread as TTS utterances start, finish or fail.
 */
class TtsUtteranceListener(private val fragment: VoiceModeFragment) : UtteranceProgressListener() {
    override fun onStart(utteranceId: String?) {
        // Speech callbacks can arrive off the main thread, and this post moves the status and
        // button updates onto it. Posts to the same looper run in order, so a start is handled
        // before the matching done.
        Handler(Looper.getMainLooper()).post { handleStart(utteranceId, fragment) }
    }

    override fun onDone(utteranceId: String?) {
        Handler(Looper.getMainLooper()).post { handleDone(fragment, utteranceId, this) }
    }

    override fun onError(utteranceId: String?) {
        // Errors are ignored.
        Handler(Looper.getMainLooper()).post { }
    }

    companion object {
        private fun handleStart(
            utteranceId: String?,
            fragment: VoiceModeFragment,
        ) {
            // Types without their own branch, such as MIC_FEEDBACK_UNMUTED and
            // WELCOME_MESSAGE_TTS, fall to the else branch and show the speaking status.
            val type = VoiceModeFragment.TtsUtteranceType.fromId(utteranceId)

            when (type) {
                VoiceModeFragment.TtsUtteranceType.BOT_RESPONSE -> {
                    fragment.updateStatusMessage(
                        fragment.getString(R.string.voice_mode_status_speaking),
                        "setupTTSListener 154",
                    )
                }
                // The status line keeps whatever it showed before, so VPN announcements do not
                // overwrite the current message.
                VoiceModeFragment.TtsUtteranceType.VPN_FEEDBACK -> {
                    // Status is left unchanged.
                }
                VoiceModeFragment.TtsUtteranceType.MIC_FEEDBACK_MUTED -> {
                    fragment.updateStatusMessage(
                        fragment.getString(R.string.voice_mode_status_tap_mic_to_speak),
                        "setupTTSListener 156",
                    )
                }
                VoiceModeFragment.TtsUtteranceType.PROCESSING_FEEDBACK -> {
                    fragment.updateStatusMessage(
                        fragment.getString(R.string.voice_mode_status_processing),
                        "setupTTSListener 158",
                    )
                }
                else -> {
                    fragment.updateStatusMessage(
                        fragment.getString(R.string.voice_mode_status_speaking),
                        "setupTTSListener 159",
                    )
                }
            }
            // This runs for every utterance type, so the mic button shows as not listening while
            // any speech plays.
            fragment.updateMicButtonVisual(isListening = false)
        }

        private fun handleDone(
            fragment: VoiceModeFragment,
            utteranceId: String?,
            listener: TtsUtteranceListener,
        ) {
            // The binding is null once the view is gone; the safe call then skips the hint update.
            fragment.binding?.speakHintText?.text = fragment.getString(R.string.speak_naturally_and)
            // This is set when any utterance type completes, not only the welcome. It is a member
            // of VoiceModeFragment itself, so it is shared by every fragment instance.
            VoiceModeFragment.hasPlayedWelcomeInSession = true

            when (VoiceModeFragment.TtsUtteranceType.fromId(utteranceId)) {
                VoiceModeFragment.TtsUtteranceType.BOT_RESPONSE -> {
                    // Spoken replies and VPN feedback resume only when speech is not blocked as
                    // well. The coroutine belongs to the fragment's lifecycle scope, so destroying
                    // the fragment cancels it.
                    if (!fragment.isDestroyed && !fragment.isMicMuted && !fragment.isBlockedForSpeech()) {
                        fragment.lifecycleScope.launch { ttsDoneBotResponse(fragment) }
                    }
                }
                VoiceModeFragment.TtsUtteranceType.VPN_FEEDBACK -> {
                    if (!fragment.isDestroyed && !fragment.isMicMuted && !fragment.isBlockedForSpeech()) {
                        fragment.lifecycleScope.launch { ttsDoneVpnFeedback(fragment) }
                    }
                }
                VoiceModeFragment.TtsUtteranceType.MIC_FEEDBACK_MUTED -> {
                    // The flags are checked now and again 500 ms later, inside the handler. For
                    // example, if the user mutes 200 ms after the feedback ends, the later check
                    // sees isMicMuted and does not start listening. With no view, nothing is
                    // scheduled.
                    if (!fragment.isDestroyed && !fragment.isMicMuted) {
                        fragment.view?.postDelayed(
                            {
                                handleMicMutedDone(fragment, listener)
                            },
                            500,
                        )
                    }
                }
                VoiceModeFragment.TtsUtteranceType.MIC_FEEDBACK_UNMUTED -> {
                    if (!fragment.isDestroyed && !fragment.isMicMuted) {
                        fragment.view?.postDelayed(
                            {
                                handleMicUnmutedDone(fragment, listener)
                            },
                            500,
                        )
                    }
                }
                // The welcome follows the same two-step check with the same 500 ms wait before
                // listening resumes.
                VoiceModeFragment.TtsUtteranceType.WELCOME_MESSAGE_TTS -> {
                    if (!fragment.isDestroyed && !fragment.isMicMuted) {
                        fragment.view?.postDelayed(
                            {
                                handleWelcomeDone(fragment, listener)
                            },
                            500,
                        )
                    }
                }
                // Finishing the processing cue keeps the processing status and does not start
                // listening, presumably leaving that to whatever delivers the result.
                VoiceModeFragment.TtsUtteranceType.PROCESSING_FEEDBACK -> {
                    fragment.updateStatusMessage(
                        fragment.getString(R.string.voice_mode_status_processing),
                        "onDone 274",
                    )
                }
                else -> {}
            }
        }

        private fun handleBotResponseDone(fragment: VoiceModeFragment) {
            VoiceSessionControls.startListening(fragment.voiceSessionServiceImpl)
        }

        private fun handleVpnDone(fragment: VoiceModeFragment) {
            VoiceSessionControls.startListening(fragment.voiceSessionServiceImpl)
        }

        private fun handleMicMutedDone(
            fragment: VoiceModeFragment,
            listener: TtsUtteranceListener,
        ) {
            // This repeat check covers a destroy or mute that happens during the 500 ms delay
            // after the mic-muted cue.
            if (!fragment.isDestroyed && !fragment.isMicMuted) {
                VoiceSessionControls.startListening(fragment.voiceSessionServiceImpl)
                f_2.logDebug(listener, "CUSTOM_TAG: TTS onDone MIC_FEEDBACK_MUTED")
            }
        }

        private fun handleMicUnmutedDone(
            fragment: VoiceModeFragment,
            listener: TtsUtteranceListener,
        ) {
            // This repeat check covers the same 500 ms window after the mic-unmuted cue.
            if (!fragment.isDestroyed && !fragment.isMicMuted) {
                VoiceSessionControls.startListening(fragment.voiceSessionServiceImpl)
                f_2.logDebug(listener, "CUSTOM_TAG: TTS onDone MIC_FEEDBACK_UNMUTED")
            }
        }

        private fun handleWelcomeDone(
            fragment: VoiceModeFragment,
            listener: TtsUtteranceListener,
        ) {
            // This repeat check covers the same window after the welcome message ends.
            if (!fragment.isDestroyed && !fragment.isMicMuted) {
                VoiceSessionControls.startListening(fragment.voiceSessionServiceImpl)
                f_2.logDebug(listener, "CUSTOM_TAG: TTS onDone WELCOME_MESSAGE_TTS")
            }
        }
    }
}

/*
 * Runs a hands-free voice conversation. Once RECORD_AUDIO is granted it opens the voice session,
 * enables voice and starts the voice bar, while collectors run only while the view is STARTED. A
 * bot reply goes through handleBotResponse, which shows it, closes the microphone and speaks it
 * with the BOT_RESPONSE utterance id, so the listener can tell it apart from feedback speech. The
 * mic button uses isMicMuted and chatViewModel.isStreaming to decide whether it may reopen the
 * microphone. onDestroyView tears down speech, then the microphone, then the session.
 */
package com.mirera.vgep.fragment.chat

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.viewmodel.ChatViewModel
import app.viewmodel.ServerViewModel
import app.voice.VoiceSessionService
import com.bumptech.glide.f_2
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.ChatMessage
import com.mirera.vgep.R
import com.mirera.vgep.databinding.FragmentVoiceModeBinding
import com.mirera.vpn.VpnController
import com.permissionx.guolindev.PermissionX
import kotlinx.coroutines.launch
import voicesession.VoiceSessionControls

/**
 * Hands-free chat over the voice websocket: the microphone streams to [VoiceSessionService]; the
 * session state, transcripts, bot replies, VPN requests and server switches are followed by the
 * observers and collectors of this package, replies are read aloud through [TtsUtteranceListener],
 * and the buttons act through [VoiceModeClickListener].
 */
class VoiceModeFragment : Hilt_VoiceModeFragment() {

    lateinit var applicationContext: Context
    lateinit var sharedPreferenceManager: SharedPreferenceManager
    lateinit var vpnController: VpnController
    lateinit var voiceSessionServiceImpl: VoiceSessionService

    val TAG = "VoiceModeFragment"
    val chatViewModel: ChatViewModel by activityViewModels()
    val serverViewModel: ServerViewModel by activityViewModels()
    var binding: FragmentVoiceModeBinding? = null
    /**
     * The speech engine is created for each view and shut down and set to null in onDestroyView.
     */
    var textToSpeech: TextToSpeech? = null
    var isMicMuted = false
    /**
     * This is true from onDestroyView until the next onViewCreated.
     */
    var isDestroyed = false
    var lastBotMessageId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentVoiceModeBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        isDestroyed = false
        chatViewModel.vpnController = vpnController
        // The engine is built on the application context, so it does not hold the fragment's
        // activity. The empty init callback ignores the engine's status.
        textToSpeech = TextToSpeech(applicationContext) { }.apply { setOnUtteranceProgressListener(TtsUtteranceListener(this@VoiceModeFragment)) }
        binding.btnClose.setOnClickListener(VoiceModeClickListener(this, 0))
        binding.micButton.setOnClickListener(VoiceModeClickListener(this, 1))

        // When permission is denied the screen stays open but muted, and the voice session is
        // never opened.
        PermissionX.init(this).permissions(Manifest.permission.RECORD_AUDIO).request { allGranted, _, _ ->
            if (!allGranted) {
                isMicMuted = true
                updateMicButtonVisual(true)
                return@request
            }
            // The connection is opened before voice is enabled, and both calls name this fragment
            // through TAG.
            voiceSessionServiceImpl.initializeConnection(TAG)
            voiceSessionServiceImpl.enableVoice(TAG)
            viewLifecycleOwner.lifecycleScope.launch { startVoiceBarAfterDelay() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { syncChatWithServer() }
                launch { observeVoiceSessionState(this@VoiceModeFragment) }
                launch { observeTranscriptions(this@VoiceModeFragment) }
                launch { observeBotMessages() }
                launch { observeTypingState(this) }
                launch { observeServerChanges(this) }
                launch { collectVpnRequests() }
                launch { collectVpnConnects() }
            }
        }
    }

    /** Speech is held back while the spoken message awaits its reply (the transcript collector sets this). */
    fun isBlockedForSpeech() = chatViewModel.isStreaming

    /** Shows the reply and reads it aloud; the microphone stays closed while it plays. */
    fun handleBotResponse(message: ChatMessage) {
        // FROM_HTML_MODE_LEGACY strips the markup so the engine reads plain words; "<b>Done</b>"
        // is spoken as "Done".
        val text = Html.fromHtml(message.message, Html.FROM_HTML_MODE_LEGACY).toString()
        binding?.transcriptText?.text = text
        // The reply has arrived, so the hold that isBlockedForSpeech reports is lifted.
        chatViewModel.isStreaming = false
        // The microphone is closed so the speaker's own voice is not recorded as new input.
        voiceSessionServiceImpl.stopMicrophone()
        stopVoiceBarAnimation()
        // QUEUE_FLUSH drops any speech still queued, such as earlier feedback, so the reply plays
        // at once.
        textToSpeech?.speak(text, TextToSpeech.QUEUE_FLUSH, null, TtsUtteranceType.BOT_RESPONSE.name)
    }

    /** [from] names the caller for the log. */
    fun updateStatusMessage(message: String, from: String) {
        f_2.logDebug(this, "$TAG status ($from): $message")
        binding?.statusText?.text = message
    }

    fun updateMicButtonVisual(isListening: Boolean) {
        binding?.micButton?.isSelected = isListening
    }

    fun updateMicStatusUI(isIdle: Boolean) {
        // An idle microphone is drawn at 40% opacity, and an active one at full opacity.
        binding?.micButton?.alpha = if (isIdle) 0.4f else 1f
    }

    fun startVoiceBarAnimation() {
        binding?.voiceBar?.visibility = View.VISIBLE
    }

    fun stopVoiceBarAnimation() {
        // INVISIBLE keeps the bar's space, so the layout does not shift when it hides.
        binding?.voiceBar?.visibility = View.INVISIBLE
    }

    override fun onDestroyView() {
        // isDestroyed is set first, so callbacks arriving during teardown can see it.
        isDestroyed = true
        textToSpeech?.stop()
        // Shutdown releases the engine; the field is then set to null so nothing speaks through a
        // dead instance.
        textToSpeech?.shutdown()
        textToSpeech = null
        voiceSessionServiceImpl.stopMicrophone()
        voiceSessionServiceImpl.cleanupVoiceSession(TAG)
        binding = null
        super.onDestroyView()
    }

    /** What a spoken utterance is; its name is the utterance id given to the speech engine. */
    enum class TtsUtteranceType {
        BOT_RESPONSE, VPN_FEEDBACK, MIC_FEEDBACK_MUTED, MIC_FEEDBACK_UNMUTED, WELCOME_MESSAGE_TTS, PROCESSING_FEEDBACK;

        companion object {
            /**
             * An unknown or null id gives null; an id of "OTHER" matches no entry.
             */
            fun fromId(id: String?): TtsUtteranceType? = entries.firstOrNull { it.name == id }
        }
    }

    companion object {
        /**
         * Because this lives in the companion, it outlives any one fragment and resets only with
         * the process.
         */
        var hasPlayedWelcomeInSession = false

        /* ------------------------------ VoiceModeClickListener ------------------------------ */
        @JvmStatic
        fun onCloseButtonClick(f: VoiceModeFragment, view: View) {
            f_2.performHapticClick(view)
            f.findNavController().popBackStack()
        }

        /** Mutes or reopens the microphone. */
        @JvmStatic
        fun onMicButtonClick(f: VoiceModeFragment, view: View) {
            f_2.performHapticClick(view)
            // Each tap flips the mute state; the branch below then closes or reopens the
            // microphone to match.
            f.isMicMuted = !f.isMicMuted
            if (f.isMicMuted) {
                f.voiceSessionServiceImpl.stopMicrophone()
                f.stopVoiceBarAnimation()
                f.updateStatusMessage(f.getString(R.string.voice_mode_muted), "onMicButtonClick")
            } else if (!f.isBlockedForSpeech()) {
                VoiceSessionControls.startListening(f.voiceSessionServiceImpl)
                f.updateStatusMessage("Listening...", "onMicButtonClick")
                // The voice bar is started on a posted runnable, after the click has finished.
                view.post(VoiceBarAnimationRunnableOne(f))
            }
            // The button's selected state follows isMicMuted.
            f.updateMicButtonVisual(f.isMicMuted)
        }
    }
}

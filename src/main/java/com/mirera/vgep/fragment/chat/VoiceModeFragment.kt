package com.mirera.vgep.fragment.chat

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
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
import app.voice.FinalTranscript
import app.voice.PartialTranscript
import app.voice.VoiceSessionService
import app.voice.VoiceState
import app.vpn.SecurityActionHelper
import com.bumptech.glide.f_2
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.ChatMessage
import com.mirera.vgep.R
import com.mirera.vgep.databinding.FragmentVoiceModeBinding
import com.mirera.vpn.VpnController
import com.permissionx.guolindev.PermissionX
import kotlinx.coroutines.launch

/**
 * Hands-free chat over the voice websocket: the microphone streams to [VoiceSessionService], the
 * transcript and session status show as they arrive, bot replies are read aloud and the
 * microphone opens again when the reply has been spoken (unless the user muted it).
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
    val securityActionHelper = SecurityActionHelper(this)
    var textToSpeech: TextToSpeech? = null
    var isMicMuted = false
    var isBlockedForSpeech = false
    var lastBotMessageId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentVoiceModeBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        chatViewModel.vpnController = vpnController
        lastBotMessageId = chatViewModel.messages.value.lastOrNull { !it.isUser }?.id
        textToSpeech = TextToSpeech(applicationContext) { }.apply { setOnUtteranceProgressListener(ttsListener) }
        binding.btnClose.setOnClickListener { f_2.performHapticClick(it); findNavController().popBackStack() }
        binding.micButton.setOnClickListener { f_2.performHapticClick(it); toggleMicMuted(!isMicMuted) }
        updateStatusMessage(getString(R.string.voice_mode_connecting), "")

        PermissionX.init(this).permissions(Manifest.permission.RECORD_AUDIO).request { allGranted, _, _ ->
            if (!allGranted) {
                toggleMicMuted(true)
                return@request
            }
            voiceSessionServiceImpl.initializeConnection(TAG)
            voiceSessionServiceImpl.enableVoice(TAG)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { chatViewModel.chatMessageUseCase.observeVpnEvents(serverViewModel, chatViewModel) }
                launch {
                    voiceSessionServiceImpl.voiceState.collect { state ->
                        when (state) {
                            VoiceState.Listening -> updateStatusMessage(getString(R.string.voice_mode_listening), "")
                            VoiceState.Processing -> updateStatusMessage("AI is processing your speech, hold on.", "")
                            VoiceState.Idle -> if (!isMicMuted && !isBlockedForSpeech) voiceSessionServiceImpl.startMicrophone()
                            VoiceState.Stopped -> Unit
                        }
                    }
                }
                launch {
                    voiceSessionServiceImpl.transcripts.collect { update ->
                        when (update) {
                            is PartialTranscript -> this@VoiceModeFragment.binding?.transcriptText?.text = update.text
                            is FinalTranscript -> {
                                this@VoiceModeFragment.binding?.transcriptText?.text = update.text
                                if (securityActionHelper.isSilentAlarmTrigger(update.text, chatViewModel.securitySettings)) {
                                    securityActionHelper.triggerEmergency(chatViewModel.securitySettings)
                                }
                            }
                        }
                    }
                }
                launch {
                    chatViewModel.messages.collect { list ->
                        val reply = list.lastOrNull { !it.isUser && !it.id.endsWith("_placeholder") } ?: return@collect
                        if (reply.id != lastBotMessageId) {
                            lastBotMessageId = reply.id
                            handleBotResponse(reply)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        chatViewModel.securitySettings = sharedPreferenceManager.getSecuritySettings()
    }

    /** Shows the reply and reads it aloud; the microphone is closed while it plays. */
    fun handleBotResponse(message: ChatMessage) {
        val text = Html.fromHtml(message.message, Html.FROM_HTML_MODE_LEGACY).toString()
        binding?.transcriptText?.text = text
        isBlockedForSpeech = true
        voiceSessionServiceImpl.stopMicrophone()
        updateMicStatusUI(false)
        textToSpeech?.speak(text, TextToSpeech.QUEUE_FLUSH, null, message.id)
    }

    fun updateStatusMessage(status: String, hint: String) {
        binding?.statusText?.text = status
        binding?.speakHintText?.text = hint.ifEmpty { getString(R.string.voice_mode_speak_hint) }
    }

    private fun toggleMicMuted(muted: Boolean) {
        isMicMuted = muted
        if (muted) {
            voiceSessionServiceImpl.stopMicrophone()
            updateStatusMessage(getString(R.string.voice_mode_muted), "")
        } else if (!isBlockedForSpeech) {
            voiceSessionServiceImpl.startMicrophone()
        }
        updateMicStatusUI(!muted && !isBlockedForSpeech)
    }

    /** The voice bar moves while the microphone is open. */
    fun updateMicStatusUI(listening: Boolean) {
        binding?.voiceBar?.visibility = if (listening) View.VISIBLE else View.INVISIBLE
        binding?.micButton?.alpha = if (isMicMuted) 0.4f else 1f
    }

    private val ttsListener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {}

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String?) = onDone(utteranceId)

        override fun onDone(utteranceId: String?) {
            activity?.runOnUiThread {
                isBlockedForSpeech = false
                if (binding != null && !isMicMuted) {
                    voiceSessionServiceImpl.startMicrophone()
                    updateMicStatusUI(true)
                }
            }
        }
    }

    override fun onDestroyView() {
        textToSpeech?.stop()
        textToSpeech?.shutdown()
        textToSpeech = null
        voiceSessionServiceImpl.stopMicrophone()
        voiceSessionServiceImpl.cleanupVoiceSession(TAG)
        binding = null
        super.onDestroyView()
    }
}

package com.mirera.vgep.fragment.chat

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.ChatMessageAdapter
import app.ads.AdManager
import app.analytics.AnalyticsTracker
import app.viewmodel.ChatViewModel
import app.viewmodel.ClearChatJob
import app.viewmodel.ServerViewModel
import app.vpn.AppLinkHelper
import app.vpn.RealTimeVpnMonitor
import app.vpn.SecurityActionHelper
import app.vpn.ServerStateData
import app.vpn.TextToSpeechManager
import com.bumptech.glide.f_2
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.domain.model.MessageInputType
import com.mirera.vgep.R
import com.mirera.vgep.databinding.FragmentChatBinding
import com.mirera.vpn.VpnController
import com.permissionx.guolindev.PermissionX
import kotlinx.coroutines.launch

/**
 * The AI assistant tab: typed or spoken questions go to the chat socket through [ChatViewModel];
 * replies, socket and retry status, the bot's VPN requests, the silent-alarm keyword and the menu
 * (voice mode, security settings, clear) are handled here and by the collectors of this package.
 */
class ChatFragment : Hilt_ChatFragment() {

    lateinit var adManager: AdManager
    lateinit var applicationContext: Context
    lateinit var logAnalytics: AnalyticsTracker
    lateinit var realTimeVpnMonitor: RealTimeVpnMonitor
    lateinit var remoteConfigManager: RemoteConfigManager
    lateinit var sharedPreferenceManager: SharedPreferenceManager
    lateinit var ttsManager: TextToSpeechManager
    lateinit var vpnController: VpnController

    val TAG = "ChatFragment"
    val chatViewModel: ChatViewModel by activityViewModels()
    val serverViewModel: ServerViewModel by activityViewModels()
    var binding: FragmentChatBinding? = null
    lateinit var chatAdapter: ChatMessageAdapter
    val securityActionHelper = SecurityActionHelper(this)
    val appLinkHelper = AppLinkHelper(this)

    var isProgrammaticChange = false
    var aiRequestStartTime = 0L
    var isTrackingAiResponse = false
    var previousMessageCount = 0
    var lastVpnUiState: Any? = null
    var isVpnConnected = false
    private var speechRecognizer: SpeechRecognizer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentChatBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The assistant's VPN requests (connect a recommended server, switch) run through this controller.
        vpnController.initialize(this) { serverViewModel }
        chatViewModel.vpnController = vpnController
        chatAdapter = ChatMessageAdapter(requireActivity(), chatViewModel, serverViewModel, ttsManager)
        chatAdapter.onLinkClick = { url -> appLinkHelper.openLink(url) { openViewWebsiteBottomSheetFragment(it) } }
        binding.readyListView.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.readyListView.adapter = chatAdapter

        binding.messageInput.doAfterTextChanged { text ->
            if (isProgrammaticChange) {
                isProgrammaticChange = false
            }
            chatViewModel._isDownloading.value = !text.isNullOrBlank()
        }
        binding.sendButton.setOnClickListener { f_2.performHapticClick(it); sendTypedMessage() }
        binding.micButton.setOnClickListener { f_2.performHapticClick(it); startSpeechInput() }
        binding.btnVoiceMode.setOnClickListener {
            f_2.performHapticClick(it)
            findNavController().navigate(ChatFragmentDirections.actionChatFragmentToVoiceModeFragment())
        }
        binding.btnSecuritySettings.setOnClickListener {
            f_2.performHapticClick(it)
            findNavController().navigate(ChatFragmentDirections.actionChatFragmentToSecuritySettingsFragment())
        }
        binding.btnClearChat.setOnClickListener { f_2.performHapticClick(it); confirmClearChat() }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeMessageList(this@ChatFragment) }
                launch { observeChatMessages(this@ChatFragment) }
                launch { collectServerState(this) }
                launch { ObserveServerChangesAction(this@ChatFragment)(this) }
                launch { observeChatSocketConnection() }
                launch { ObserveQueryRetryAction(this@ChatFragment)(this) }
                launch { ObserveSendButtonVisibilityAction(this@ChatFragment)(this) }
                launch { ObserveChatSocketResponseAction(this@ChatFragment)(this) }
                launch { observeVpnConnectionRequests(this) }
                launch { observeVpnDisconnectionRequests(this) }
                launch { observeVpnConnectionState(this@ChatFragment) }
                launch { collectAdVisibility() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The settings screen may have changed the silent alarm since the last visit.
        chatViewModel.securitySettings = sharedPreferenceManager.getSecuritySettings()
    }

    /** Sends the typed text, or fires the silent alarm when the text is its keyword. */
    private fun sendTypedMessage() {
        val binding = binding ?: return
        val text = binding.messageInput.text?.toString()?.trim().orEmpty()
        if (text.isEmpty() || !canProcessNewChatInput()) return
        isProgrammaticChange = true
        binding.messageInput.setText("")
        hideKeyboard()
        if (securityActionHelper.isSilentAlarmTrigger(text, chatViewModel.securitySettings)) {
            triggerSecuritySettingsAction()
            return
        }
        chatViewModel.clearPlayStoreUrl()
        chatViewModel.removeDownloadPlaceholder()
        aiRequestStartTime = System.currentTimeMillis()
        isTrackingAiResponse = true
        chatViewModel.addUserMessage(text, false, MessageInputType.KEYBOARD)
        chatViewModel.sendMessage(text, serverViewModel, requireContext(), MessageInputType.KEYBOARD)
        logAnalytics.logEvent("ai_send", mapOf("button" to "send"))
    }

    /** A new question waits until the previous reply has arrived. */
    fun canProcessNewChatInput(): Boolean =
        !chatViewModel.isLoading.value && chatViewModel.messages.value.none { it.id == "typing_placeholder" }

    /** Puts the recognised speech into the input field for the user to review and send. */
    fun handleSpeechRecognitionInput() {
        val text = (chatViewModel.serverState.value as? ServerStateData)?.text?.trim().orEmpty()
        chatViewModel.resetServerState()
        if (text.isEmpty()) return
        isProgrammaticChange = true
        binding?.messageInput?.setText(text)
        binding?.messageInput?.setSelection(text.length)
    }

    private fun startSpeechInput() {
        PermissionX.init(this).permissions(Manifest.permission.RECORD_AUDIO).request { allGranted, _, _ ->
            if (!allGranted || !SpeechRecognizer.isRecognitionAvailable(requireContext())) return@request
            val recognizer = speechRecognizer ?: SpeechRecognizer.createSpeechRecognizer(requireContext()).also { speechRecognizer = it }
            recognizer.setRecognitionListener(object : RecognitionListener {
                override fun onResults(results: Bundle) {
                    val text = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                    chatViewModel.isStreaming = true
                    chatViewModel.setServerState(ServerStateData(text))
                }
                override fun onError(error: Int) { chatViewModel.isStreaming = false }
                override fun onReadyForSpeech(params: Bundle?) {}
                override fun onBeginningOfSpeech() {}
                override fun onRmsChanged(rmsdB: Float) {}
                override fun onBufferReceived(buffer: ByteArray?) {}
                override fun onEndOfSpeech() {}
                override fun onPartialResults(partialResults: Bundle?) {}
                override fun onEvent(eventType: Int, params: Bundle?) {}
            })
            recognizer.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM))
        }
    }

    /** Sends the SMS and/or places the call the security settings ask for. */
    fun triggerSecuritySettingsAction() {
        securityActionHelper.triggerEmergency(chatViewModel.securitySettings)
    }

    private fun confirmClearChat() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.chat_clear_confirm)
            .setPositiveButton(R.string.chat_delete) { _, _ ->
                ttsManager.stopSpeaking()
                chatViewModel.viewModelScope.launch { ClearChatJob(chatViewModel).run() }
            }
            .setNegativeButton(R.string.chat_cancel, null)
            .show()
    }

    fun hideKeyboard() {
        val input = binding?.messageInput ?: return
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(input.windowToken, 0)
    }

    /** Shows an interstitial to non-subscribers, then runs [onDone] (at once when none shows). */
    fun showChatInterstitialAd(onDone: () -> Unit) {
        val activity = activity
        if (activity == null || sharedPreferenceManager.isSubscriptionActive) return onDone()
        val shown = adManager.showInterstitialAd(activity, {}, {}, { onDone() }, { onDone() })
        if (!shown) onDone()
    }

    fun openViewWebsiteBottomSheetFragment(citation: String) {
        if (!isAdded) return
        ViewWebsiteBottomSheetFragment.newInstance(citation).show(childFragmentManager, "ViewWebsiteBottomSheet")
    }

    /** Keeps the last message clear of the status bar while it shows. */
    fun updateUIRecyclerViewPadding() {
        val binding = binding ?: return
        binding.statusBar.post {
            val bar = this.binding?.statusBar ?: return@post
            this.binding?.readyListView?.updatePadding(top = if (bar.isVisible) bar.height else 0)
        }
    }

    /** Status of a reply for analytics: "failed" with the error text, or "success". */
    fun getResponseStatusAndErrorLog(message: String): Pair<String, String?> =
        if (message.startsWith("Error:") || message.contains("Unable to connect")) "failed" to message
        else "success" to null

    fun logAiSearchEvent(responseGenerated: String, responseTime: Long, errorLog: String) {
        logAnalytics.logEvent("ai_search", mapOf(
            "response_generated" to responseGenerated, "response_time" to responseTime, "error_log" to errorLog))
    }

    fun scrollToLatestMessage() {
        val count = chatAdapter.itemCount
        if (count > 0) binding?.readyListView?.smoothScrollToPosition(count - 1)
    }

    fun scrollToBottom() {
        val count = chatAdapter.itemCount
        if (count > 0) binding?.readyListView?.scrollToPosition(count - 1)
    }

    fun updateViewsBasedOnVpnState(connected: Boolean) {
        isVpnConnected = connected
        f_2.logDebug(this, "$TAG VPN connected: $connected")
    }

    override fun onDestroyView() {
        speechRecognizer?.destroy()
        speechRecognizer = null
        ttsManager.stopSpeaking()
        binding = null
        super.onDestroyView()
    }
}

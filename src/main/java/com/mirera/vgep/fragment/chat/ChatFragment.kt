/*
 * Runs the assistant chat screen. onViewCreated connects the VpnController, the message adapter
 * and the click listeners, then starts collectors that run only while the view is at least
 * STARTED. Typed text and hint chips reach the assistant through one path, sendToAssistant, which
 * stamps the response-timing fields, adds the user bubble and sends through the shared
 * ChatViewModel. Speech goes the other way: the recognizer posts its text as a ServerStateData,
 * and handleSpeechRecognitionInput copies it into the input field. The companion holds static
 * callbacks that take the fragment as their first argument, and menu, voice mode and security
 * settings pass through showChatInterstitialAd before they navigate.
 */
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
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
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
import com.mirera.vgep.activity.SubscriptionActivity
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

    /**
     * Reading any of these before it is assigned throws UninitializedPropertyAccessException. They
     * must therefore be set before onViewCreated, which uses vpnController at once and hands
     * ttsManager to the adapter.
     */
    lateinit var adManager: AdManager
    lateinit var applicationContext: Context
    lateinit var logAnalytics: AnalyticsTracker
    lateinit var realTimeVpnMonitor: RealTimeVpnMonitor
    lateinit var remoteConfigManager: RemoteConfigManager
    lateinit var sharedPreferenceManager: SharedPreferenceManager
    lateinit var ttsManager: TextToSpeechManager
    lateinit var vpnController: VpnController

    val TAG = "ChatFragment"
    /**
     * These view models are scoped to the activity. Messages, loading and server state survive
     * this view being destroyed and recreated, and other fragments of the same activity obtain the
     * same instances.
     */
    val chatViewModel: ChatViewModel by activityViewModels()
    val serverViewModel: ServerViewModel by activityViewModels()
    /**
     * The binding is non-null only between onCreateView and onDestroyView. Code that can run
     * later, such as posted runnables and async callbacks, reads it through ?. or returns early.
     */
    var binding: FragmentChatBinding? = null
    lateinit var chatAdapter: ChatMessageAdapter
    /**
     * The helper is built when the fragment is constructed. It performs the silent-alarm keyword
     * check and the emergency action.
     */
    val securityActionHelper = SecurityActionHelper(this)
    val appLinkHelper = AppLinkHelper(this)

    /**
     * This flag is set just before the code itself calls setText on the input, so the text-change
     * handler can tell that change apart from typing. onInputTextChanged clears it on the next
     * change it sees.
     */
    var isProgrammaticChange = false
    /**
     * sendToAssistant stamps this as a System.currentTimeMillis value when a question goes out, so
     * a reply's response time can be measured from it.
     */
    var aiRequestStartTime = 0L
    var isTrackingAiResponse = false
    var previousMessageCount = 0
    var lastVpnUiState: Any? = null
    /**
     * updateViewsBasedOnVpnState keeps this up to date.
     */
    var isVpnConnected = false
    /**
     * The recognizer is created on the first mic request and reused after that. onDestroyView
     * destroys it and sets it to null, so a recreated view builds a new one.
     */
    private var speechRecognizer: SpeechRecognizer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        val binding = FragmentChatBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The assistant's VPN requests (connect a recommended server, switch) run through this controller.
        @Suppress("UNCHECKED_CAST")
        vpnController.initialize(this, ChatFragmentSupplier(this, 5) as () -> ServerViewModel?)
        // The view model gets the same controller, so requests it handles go to the instance
        // initialised just above.
        chatViewModel.vpnController = vpnController
        @Suppress("UNCHECKED_CAST")
        vpnController.onShowMessage = ChatFragmentConsumer(this, 6) as (String) -> Unit
        @Suppress("UNCHECKED_CAST")
        vpnController.onSubscriptionRequired = ChatFragmentSupplier(this, 6) as () -> Unit
        chatAdapter = ChatMessageAdapter(requireActivity(), chatViewModel, serverViewModel, ttsManager)
        chatAdapter.onLinkClick = ChatFragmentConsumer(this, 0)
        // stackFromEnd fills the list from the bottom, so a short conversation sits just above the
        // input instead of at the top.
        binding.readyListView.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.readyListView.adapter = chatAdapter

        val onInputTextChanged = ChatFragmentConsumer(this, 1)
        // doAfterTextChanged may pass a null Editable. It is turned into a String, empty for null,
        // before it reaches the handler.
        binding.messageInput.doAfterTextChanged { text -> onInputTextChanged.invoke(text?.toString().orEmpty()) }
        binding.hintHeyName.setOnClickListener(ChatFragmentClickListener(this, 0))
        binding.hintConnect.setOnClickListener(ChatFragmentClickListener(this, 1))
        binding.hintStreamNetflix.setOnClickListener(ChatFragmentClickListener(this, 2))
        binding.sendButton.setOnClickListener(ChatFragmentClickListener(this, 3))
        binding.btnMenu.setOnClickListener(ChatFragmentClickListener(this, 4))
        binding.btnVoiceMode.setOnClickListener(ChatFragmentClickListener(this, 5))
        binding.btnClearChat.setOnClickListener(ChatFragmentClickListener(this, 6))
        binding.micButton.setOnClickListener(ChatFragmentClickListener(this, 9))
        // Posting runs the start-sheet check on a later pass of the main loop, after this method
        // has returned and the view is attached.
        binding.root.post(FragmentRunnable(this, 0))

        // repeatOnLifecycle starts every collector when the view reaches STARTED and cancels them
        // all on STOP, so a hidden screen is never updated and the collectors restart on return.
        // Tying this to viewLifecycleOwner ends them with the view rather than with the fragment.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeMessageList(this@ChatFragment) }
                launch { observeChatMessages(this@ChatFragment) }
                // Collectors given `this` receive the repeatOnLifecycle scope, so any work they
                // launch is cancelled together with the others.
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
        // The text is trimmed, so "  hi " sends "hi" and whitespace-only text counts as empty.
        val text = binding.messageInput.text?.toString()?.trim().orEmpty()
        // While a reply is pending nothing is cleared, and the typed text stays in the field for a
        // later try.
        if (text.isEmpty() || !canProcessNewChatInput()) return
        // The flag is set before setText so that onInputTextChanged sees this clearing as
        // programmatic.
        isProgrammaticChange = true
        binding.messageInput.setText("")
        hideKeyboard()
        // The keyword check returns before sendToAssistant, so the alarm text never reaches the
        // chat or the analytics event.
        if (securityActionHelper.isSilentAlarmTrigger(text, chatViewModel.securitySettings)) {
            triggerSecuritySettingsAction()
            return
        }
        sendToAssistant(text, "send")
    }

    /** Puts [text] in the chat as the user's and asks the assistant; [button] names the source for analytics. */
    private fun sendToAssistant(text: String, button: String) {
        // Any store link and download placeholder from the previous reply are dropped before the
        // new question goes out.
        chatViewModel.clearPlayStoreUrl()
        chatViewModel.removeDownloadPlaceholder()
        // This timestamp and the tracking flag mark the start of a timed request for the ai_search
        // analytics.
        aiRequestStartTime = System.currentTimeMillis()
        isTrackingAiResponse = true
        // The user bubble is added before sending, so it is on screen while the reply is awaited.
        // Both calls tag the input as KEYBOARD, hint chips included.
        chatViewModel.addUserMessage(text, false, MessageInputType.KEYBOARD)
        chatViewModel.sendMessage(text, serverViewModel, requireContext(), MessageInputType.KEYBOARD)
        logAnalytics.logEvent("ai_send", mapOf("button" to button))
    }

    /** A hint chip sends its own words as the prompt. */
    private fun sendHint(view: View, button: String) {
        // Haptic feedback is given even when the tap is then ignored because a reply is still
        // pending.
        f_2.performHapticClick(view)
        if (!canProcessNewChatInput()) return
        // Only a TextView hint works here, because the chip's visible text becomes the question.
        sendToAssistant((view as TextView).text.toString(), button)
    }

    /** A new question waits until the previous reply has arrived. */
    fun canProcessNewChatInput(): Boolean =
        !chatViewModel.isLoading.value && chatViewModel.messages.value.none { it.id == "typing_placeholder" }

    /** Puts the recognised speech into the input field for the user to review and send. */
    fun handleSpeechRecognitionInput() {
        // Only a ServerStateData carries text; any other state gives an empty string.
        val text = (chatViewModel.serverState.value as? ServerStateData)?.text?.trim().orEmpty()
        // The state is reset before the empty check, so a result without words is still consumed
        // and is not handled a second time.
        chatViewModel.resetServerState()
        if (text.isEmpty()) return
        isProgrammaticChange = true
        binding?.messageInput?.setText(text)
        // The cursor is placed after the last character, so the user can keep typing onto the
        // recognised words.
        binding?.messageInput?.setSelection(text.length)
    }

    /** Listens once and puts what was recognised into the input field (see [handleSpeechRecognitionInput]). */
    private fun startSpeechInput() {
        // When the device has no recognition service, this returns without any feedback.
        if (!SpeechRecognizer.isRecognitionAvailable(requireContext())) return
        // A recognizer that already exists is reused; a new one is created only on the first use.
        val recognizer = speechRecognizer ?: SpeechRecognizer.createSpeechRecognizer(requireContext()).also { speechRecognizer = it }
        // The listener is replaced on every call, so only the latest request delivers its results.
        recognizer.setRecognitionListener(object : RecognitionListener {
            override fun onResults(results: Bundle) {
                // The result list is ordered by confidence, so only the first candidate is used.
                val text = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                chatViewModel.isStreaming = true
                // The text may be null when there are no candidates. handleSpeechRecognitionInput
                // reads this state and treats null as empty.
                chatViewModel.setServerState(ServerStateData(text))
            }
            // A recognition error lowers isStreaming again, so speech is not left held back.
            override fun onError(error: Int) { chatViewModel.isStreaming = false }
            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onEndOfSpeech() {}
            override fun onPartialResults(partialResults: Bundle?) {}
            override fun onEvent(eventType: Int, params: Bundle?) {}
        })
        // The free-form language model suits dictated questions rather than short commands.
        recognizer.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM))
    }

    /** Sends the SMS and/or places the call the security settings ask for. */
    fun triggerSecuritySettingsAction() {
        securityActionHelper.triggerEmergency(chatViewModel.securitySettings)
    }

    /**
     * The dialog runs one of the two callbacks, depending on the button pressed. Dismissing it any
     * other way, for example with back, runs neither.
     */
    private fun confirmClearChat(onDelete: () -> Any?, onCancel: () -> Any?) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.chat_clear_confirm)
            .setPositiveButton(R.string.chat_delete) { _, _ -> onDelete() }
            .setNegativeButton(R.string.chat_cancel) { _, _ -> onCancel() }
            .show()
    }

    fun hideKeyboard() {
        // Once the view is gone this does nothing. The keyboard is hidden using the input's window
        // token.
        val input = binding?.messageInput ?: return
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(input.windowToken, 0)
    }

    /**
     * Shows an interstitial to non-subscribers (loading one first when none is ready), then runs
     * [onDone]; at once when none shows.
     */
    @Suppress("UNCHECKED_CAST")
    fun showChatInterstitialAd(onDone: () -> Any?) {
        val activity = activity
        // Subscribers, and a fragment no longer attached to an activity, skip the ad and continue
        // at once.
        if (activity == null || sharedPreferenceManager.isSubscriptionActive) {
            onDone()
            return
        }
        // When no ad is ready, one is loaded and this call returns without running onDone. The
        // load callbacks later either show the ad or call onDone.
        if (!adManager.isAdReady()) {
            adManager.loadInterstitialAd(activity, ChatFragmentStringCallback(this, onDone, 1) as (String) -> Unit,
                ChatFragmentStringCallback(this, onDone) as (String) -> Unit)
            return
        }
        val shown = adManager.showInterstitialAd(activity, {}, {}, ChatFragmentDelegatingSupplier(this, onDone, 1) as () -> Unit,
            ChatFragmentStringCallback(this, onDone, 3) as (String) -> Unit)
        // showInterstitialAd reports false when nothing was shown. onDone then runs here, so the
        // requested action is not lost.
        if (!shown) onDone()
    }

    fun openViewWebsiteBottomSheetFragment(citation: String) {
        // This guards against a citation tap after the fragment was detached, when
        // childFragmentManager would throw.
        if (!isAdded) return
        ViewWebsiteBottomSheetFragment.newInstance(citation).show(childFragmentManager, "ViewWebsiteBottomSheet")
    }

    /** Keeps the last message clear of the status bar while it shows. */
    fun updateUIRecyclerViewPadding() {
        val binding = binding ?: return
        // The work is posted because the status bar's height is known only after layout. The
        // binding is read again inside because the view may be gone by then.
        binding.statusBar.post {
            val bar = this.binding?.statusBar ?: return@post
            // A hidden bar gives zero padding; a visible bar 48 px tall pads the top of the list
            // by 48 px.
            this.binding?.readyListView?.updatePadding(top = if (bar.isVisible) bar.height else 0)
        }
    }

    /** Status of a reply for analytics: "failed" with the error text, or "success". */
    fun getResponseStatusAndErrorLog(message: String): Pair<String, String?> =
        if (message.startsWith("Error:") || message.contains("Unable to connect")) "failed" to message
        else "success" to null

    /**
     * This sends one ai_search event, with responseTime passed through exactly as given.
     */
    fun logAiSearchEvent(responseGenerated: String, responseTime: Long, errorLog: String) {
        logAnalytics.logEvent("ai_search", mapOf(
            "response_generated" to responseGenerated, "response_time" to responseTime, "error_log" to errorLog))
    }

    fun scrollToLatestMessage() {
        // The count check avoids scrolling to position -1 on an empty list.
        val count = chatAdapter.itemCount
        // This scroll is animated; scrollToBottom uses the same target but jumps without
        // animation.
        if (count > 0) binding?.readyListView?.smoothScrollToPosition(count - 1)
    }

    fun scrollToBottom() {
        val count = chatAdapter.itemCount
        if (count > 0) binding?.readyListView?.scrollToPosition(count - 1)
    }

    /**
     * This only records and logs the state; no views are changed here.
     */
    fun updateViewsBasedOnVpnState(connected: Boolean) {
        isVpnConnected = connected
        f_2.logDebug(this, "$TAG VPN connected: $connected")
    }

    override fun onDestroyView() {
        // Destroying the recognizer releases its connection to the recognition service.
        speechRecognizer?.destroy()
        speechRecognizer = null
        // Speech stops here so a reply being read aloud does not continue after the screen is
        // left.
        ttsManager.stopSpeaking()
        // The binding is cleared before super, so later callbacks see null and skip their view
        // work.
        binding = null
        super.onDestroyView()
    }

    /**
     * Each function takes the fragment explicitly and keeps no state of its own. The ones that
     * call requireContext, findNavController or childFragmentManager need the fragment to be
     * attached.
     */
    companion object {
        /* --------------------------- views (ChatFragmentClickListener) --------------------------- */
        @JvmStatic
        fun onHeyNameHintClick(f: ChatFragment, view: View) = f.sendHint(view, "hint_hey_name")

        @JvmStatic
        fun onConnectHintClick(f: ChatFragment, view: View) = f.sendHint(view, "hint_connect")

        @JvmStatic
        fun onStreamNetflixHintClick(f: ChatFragment, view: View) = f.sendHint(view, "hint_stream_netflix")

        @JvmStatic
        fun onSendClick(f: ChatFragment, view: View) {
            f_2.performHapticClick(view)
            f.sendTypedMessage()
        }

        @JvmStatic
        fun onMenuClick(f: ChatFragment, view: View) {
            f_2.performHapticClick(view)
            // The popup menu is anchored to the tapped menu button.
            val popupMenu = PopupMenu(f.requireContext(), view)
            popupMenu.inflate(R.menu.chat_menu)
            popupMenu.setOnMenuItemClickListener(FragmentMenuItemClickListener(f, 0))
            popupMenu.show()
        }

        @JvmStatic
        fun onVoiceClick(f: ChatFragment, view: View) {
            f_2.performHapticClick(view)
            // Voice mode opens only after the interstitial flow finishes, whether or not an ad was
            // shown.
            f.showChatInterstitialAd(ChatFragmentSupplier(f, 0))
        }

        @JvmStatic
        fun onClearChatClick(f: ChatFragment, view: View) {
            f_2.performHapticClick(view)
            f.confirmClearChat(ChatFragmentSupplier(f, 2), ChatFragmentSupplier(f, 3))
        }

        @JvmStatic
        fun onStopListeningClick(f: ChatFragment, view: View) {
            f_2.performHapticClick(view)
            // stopListening ends recording but still delivers results for what was heard. Before
            // any recognizer exists, this does nothing.
            f.speechRecognizer?.stopListening()
        }

        @JvmStatic
        fun onCancelSpeechClick(f: ChatFragment, view: View) {
            f_2.performHapticClick(view)
            // cancel stops recognition and discards what was heard, so no results arrive.
            f.speechRecognizer?.cancel()
        }

        @JvmStatic
        fun onMicButtonClick(f: ChatFragment, view: View) {
            f_2.performHapticClick(view)
            // Speech input starts only when RECORD_AUDIO is granted; a denial does nothing
            // further.
            PermissionX.init(f).permissions(Manifest.permission.RECORD_AUDIO).request { allGranted, _, _ ->
                if (allGranted) ChatFragmentSupplier(f, 4).invoke()
            }
        }

        /* ------------------------------ menu (FragmentMenuItemClickListener) ------------------------------ */
        @JvmStatic
        fun onChatMenuItemClick(f: ChatFragment, item: MenuItem): Boolean = when (item.itemId) {
            // Returning true marks the item as handled. Other ids return false, so the menu's
            // default handling runs.
            R.id.menu_security_settings -> {
                f.showChatInterstitialAd(ChatFragmentSupplier(f, 1))
                true
            }
            else -> false
        }

        /* ------------------------------ callbacks (ChatFragmentConsumer) ------------------------------ */
        /** A citation of a reply: a store link opens the store, any other the website sheet. */
        @JvmStatic
        fun onCitationClick(f: ChatFragment, citation: String): Any? = run {
            @Suppress("UNCHECKED_CAST")
            f.appLinkHelper.openLink(citation, ChatFragmentConsumer(f, 3) as (String) -> Unit)
        }

        @JvmStatic
        fun onInputTextChanged(f: ChatFragment, text: String): Any? = run {
            // The flag is one-shot: the first change after a programmatic setText clears it, and
            // the update below applies either way.
            if (f.isProgrammaticChange) {
                f.isProgrammaticChange = false
            }
            f.chatViewModel._isDownloading.value = text.isNotBlank()
        }

        @JvmStatic
        fun onBackPressedHandler(f: ChatFragment, callback: OnBackPressedCallback): Any? = run {
            // The callback disables itself before re-dispatching. Otherwise the dispatcher would
            // call it again, and back would never leave the screen.
            callback.isEnabled = false
            f.activity?.onBackPressedDispatcher?.onBackPressed()
        }

        @JvmStatic
        fun openWebsiteSheet(f: ChatFragment, citation: String): Any? = f.openViewWebsiteBottomSheetFragment(citation)

        @JvmStatic
        fun onAdLoaded(f: ChatFragment, source: String): Any? = f_2.logDebug(f, "${f.TAG} interstitial loaded: $source")

        @JvmStatic
        fun onAdLoadFailed(f: ChatFragment, error: String): Any? = f_2.logDebug(f, "${f.TAG} interstitial failed to load: $error")

        @JvmStatic
        fun showVpnToast(f: ChatFragment, message: String): Any? = run {
            // After the fragment is detached its context is null, and no toast is shown.
            f.context?.let { f_2.showToast(it, message) }
        }

        /* ------------------------------ actions (ChatFragmentSupplier) ------------------------------ */
        @JvmStatic
        fun openVoiceMode(f: ChatFragment): Any? = run {
            // The isAdded guard matters because this runs after the ad flow, when the fragment may
            // already have been left.
            if (f.isAdded) f.findNavController().navigate(ChatFragmentDirections.actionChatFragmentToVoiceModeFragment())
        }

        @JvmStatic
        fun onSecuritySettingsClick(f: ChatFragment): Any? = run {
            if (f.isAdded) f.findNavController().navigate(ChatFragmentDirections.actionChatFragmentToSecuritySettingsFragment())
        }

        @JvmStatic
        fun runDeleteAllAction(f: ChatFragment): Any? = run {
            // Speech stops first, so a reply being read aloud does not outlast the messages being
            // cleared.
            f.ttsManager.stopSpeaking()
            // The clearing runs in the view model's scope, so it completes even if this view is
            // destroyed meanwhile.
            f.chatViewModel.viewModelScope.launch { ClearChatJob(f.chatViewModel).run() }
        }

        @JvmStatic
        fun onDeleteCancelled(f: ChatFragment): Any? = f_2.logDebug(f, "${f.TAG} clear chat cancelled")

        @JvmStatic
        fun onVoiceToggle(f: ChatFragment): Any? = f.startSpeechInput()

        @JvmStatic
        fun resolveServerViewModel(f: ChatFragment): ServerViewModel = f.serverViewModel

        @JvmStatic
        fun onSubscriptionClicked(f: ChatFragment): Any? = run {
            // Without an activity there is nothing to start, so the subscription screen is not
            // opened.
            val activity = f.activity ?: return@run
            // The "from" extra tells the subscription screen that it was opened from the chat.
            f.startActivity(Intent(activity, SubscriptionActivity::class.java).putExtra("from", "CHAT SCREEN"))
        }

        @JvmStatic
        fun onVpnPermissionPending(f: ChatFragment): Any? = f_2.logDebug(f, "${f.TAG} waiting for the VPN permission")

        @JvmStatic
        fun onAiVpnSessionExpired(f: ChatFragment): Any? = f_2.logDebug(f, "${f.TAG} AI VPN session expired")

        /* ------------------------- interstitial (ChatFragmentStringCallback, ChatFragmentDelegatingSupplier) ------------------------- */
        @JvmStatic
        fun onAdLoadedShow(f: ChatFragment, onDone: Function0<*>, source: String): Any? = run {
            // This runs when a requested ad finishes loading and shows it at once. When the
            // activity is gone, onDone is called directly so the waiting action still runs.
            val activity = f.activity
            if (activity == null) {
                onDone()
                return@run
            }
            @Suppress("UNCHECKED_CAST")
            val shown = f.adManager.showInterstitialAd(activity, {}, {}, ChatFragmentDelegatingSupplier(f, onDone, 0) as () -> Unit,
                ChatFragmentStringCallback(f, onDone, 0) as (String) -> Unit)
            // When nothing was shown, the action continues here rather than waiting for a close
            // that will never come.
            if (!shown) onDone()
        }

        @JvmStatic
        fun onAdFailed(f: ChatFragment, onDone: Function0<*>, error: String): Any? = run {
            f_2.logDebug(f, "${f.TAG} loaded interstitial failed to show: $error")
            // Every failure path ends in onDone, so the action the ad stood before is never
            // dropped.
            onDone()
        }

        @JvmStatic
        fun onInterstitialLoadFailed(f: ChatFragment, onDone: Function0<*>, error: String): Any? = run {
            f_2.logDebug(f, "${f.TAG} interstitial failed to load: $error")
            onDone()
        }

        @JvmStatic
        fun onAdFailedToShow(f: ChatFragment, onDone: Function0<*>, error: String): Any? = run {
            f_2.logDebug(f, "${f.TAG} interstitial failed to show: $error")
            onDone()
        }

        @JvmStatic
        fun onAdShownFromLoad(f: ChatFragment, onDone: Function0<*>): Any? = run {
            // Once the ad is done, the action it stood before continues.
            onDone()
        }

        @JvmStatic
        fun handleAdShown(f: ChatFragment, onDone: Function0<*>): Any? = run {
            onDone()
        }

        /* ------------------------------ start sheet (FragmentRunnable) ------------------------------ */
        /** Shows the "Let's start" sheet the first time a user opens the chat. */
        @JvmStatic
        fun showStartChatSheet(f: ChatFragment) {
            // The isAdded guard matters because this runs from a posted runnable, possibly after
            // the fragment was removed.
            if (!f.isAdded || f.sharedPreferenceManager.isStartChatSheetShown) return
            // The flag is saved before the sheet is shown, so a sheet that is dismissed, or fails
            // to appear, is not offered again.
            f.sharedPreferenceManager.isStartChatSheetShown = true
            StartChatBottomSheet().show(f.childFragmentManager, "StartChatBottomSheet")
        }
    }
}

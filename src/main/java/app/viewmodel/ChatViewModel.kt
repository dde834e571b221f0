/*
 * Holds the chat screen's state as flows and plain fields: the message list, loading, connecting
 * and error flags, server state, and one-shot event streams. sendMessage and addUserMessage put
 * rows in the in-memory list at once and leave the slower work to coroutines in viewModelScope.
 * Bot replies, replies held back while a VPN connects, and errors return through deliverBotReply,
 * deliverPendingBotMessage, addErrorMessage and showConnectionError. Each of these either appends
 * a row or swaps out a placeholder row found by its fixed id. messageJob, regenerateJob and
 * serverJob each hold one animation loop, and stopServerCycle cancels all three.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.domain.model.ChatMessage
import com.mirera.domain.model.MessageInputType
import com.mirera.domain.model.SecuritySettings
import com.mirera.domain.model.socket.chat.ChatResponse
import com.mirera.vgep.R
import com.mirera.vgep.repository.ChatRepository
import com.mirera.vpn.VpnController
import com.bumptech.glide.f_2
import dagger.hilt.android.lifecycle.HiltViewModel
import app.fraud.ChatMessageUseCase
import app.socket2.SocketConnectionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import app.vpn.ChatState
import app.vpn.ServerStateData

@HiltViewModel
class ChatViewModel @Inject constructor(
    application: Application,
    val sharedPreferenceManager: SharedPreferenceManager,
    val repository: ChatRepository,
    val remoteConfigManager: RemoteConfigManager,
    val chatMessageUseCase: ChatMessageUseCase,
    val socketUseCase: SocketConnectionManager
) : AndroidViewModel(application) {

    var securitySettings: SecuritySettings? = null

    /**
     * Each underscored flow is written here, and its asStateFlow partner gives collectors a
     * read-only view of the same value.
     */
    val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    val _messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val messages = _messages.asStateFlow()
    /**
     * This is the same read-only view as messages under a second name, and
     * getTimestampMessagePositionFromEnd reads through it.
     */
    val messagesFlow = messages

    val _sessionTimestamp = MutableLiveData<String>("")

    /**
     * The state starts as ServerStateData with null text, and resetServerState returns it to that
     * value.
     */
    val _serverState = MutableStateFlow<ChatState>(ServerStateData(null))
    val serverState = _serverState.asStateFlow()

    val _isConnecting = MutableStateFlow(false)
    val isConnecting = _isConnecting.asStateFlow()

    val _isError = MutableStateFlow(false)
    val isError = _isError.asStateFlow()

    val _pendingError = MutableStateFlow<ChatMessage?>(null)
    val pendingError = _pendingError.asStateFlow()

    val adState = chatMessageUseCase.adState

    var isStreaming = false
    /** Voice mode clears it while the assistant works on a spoken message. */
    var isListening = false
    var isSending = false

    /** Set by the chat screen; connects the server that the bot recommends. */
    lateinit var vpnController: VpnController
    /**
     * These three regeneration fields are set together and cleared together. While isRegenerating
     * is true and regenerateIndex is not -1, deliverBotReply writes the reply into row
     * regenerateIndex under regenerateMessageId instead of appending it, and -1 means there is no
     * target row.
     */
    var isRegenerating = false
    var regenerateMessageId: String? = null
    var regenerateIndex = -1
    val sessionStartedAt = MutableStateFlow(System.currentTimeMillis())
    var playStoreUrl: String? = null
    /**
     * clearPlayStoreUrl resets this flag together with playStoreUrl.
     */
    var playStoreUrlConsumed = false
    var adCycleCount = 0
    /**
     * With a replay of 0, each emitted value reaches only the collectors that are active at the
     * moment of emission.
     */
    val _cycleEvents = MutableSharedFlow<Boolean>(0)
    val cycleEvents = _cycleEvents
    val eventFlow = MutableSharedFlow<ChatMessage>()
    val _isAiTyping = MutableStateFlow(false)
    val _isConnected = MutableStateFlow(false)

    /**
     * This holds the bot reply that waits while a VPN connects. deliverPendingBotMessage puts it
     * into the list, showConnectionError puts an error row in its place, and both set it back to
     * null.
     */
    var pendingBotMessage: ChatMessage? = null
    /**
     * Each of these jobs holds at most one running loop, because every start method cancels the
     * previous job before launching a new one.
     */
    var messageJob: Job? = null
    var regenerateJob: Job? = null
    var serverJob: Job? = null
    /**
     * startRegenerateCycle sets connectingCycleCount to 0, startServerCycle sets serverCycleCount
     * to 0, and stopServerCycle sets both to 0.
     */
    var connectingCycleCount = 0
    var serverCycleCount = 0

    val showAdEvent = MutableSharedFlow<Boolean>()
    val _typingEvents = MutableSharedFlow<Unit>()
    val _replyEvents = MutableSharedFlow<Unit>()
    val _linkEvents = MutableSharedFlow<Unit>()
    val _isDownloading = MutableStateFlow(false)
    val isDownloading = _isDownloading.asStateFlow()
    val downloadState = socketUseCase.socketStatusFlow
    val downloadStateFlow = socketUseCase.foregroundService
    val typingEventFlow = _typingEvents
    val replyEventFlow = _replyEvents
    val linkEventFlow = _linkEvents
    val adEvents = chatMessageUseCase.adEvents

    /**
     * Both collectors start when the ViewModel is built and run until viewModelScope is cancelled.
     */
    init {
        viewModelScope.launch { ChatMessagesCollectorJob(this@ChatViewModel)(this) }

        viewModelScope.launch { WelcomeChatCoroutine(this@ChatViewModel)(this) }
    }

    /**
     * This logs the caller's label and then saves the message through the repository, leaving the
     * in-memory list unchanged.
     */
    internal suspend fun addMessageToRepository(message: ChatMessage, context: String) {
        f_2.logDebug(this, "Mirera/ui/ChatViewModel addMessageToRepository called from $context")
        repository.saveMessage(message)
    }

    private fun replaceMessageInList(updatedMessage: ChatMessage) {
        // Every row whose id matches is replaced, and if no row matches the list keeps the same
        // contents.
        _messages.update { it.map { msg -> if (msg.id == updatedMessage.id) updatedMessage else msg } }
    }

    fun addMessageToList(message: ChatMessage) {
        f_2.logDebug(this, "Mirera/ui/ChatViewModel add message to list function called")
        // update retries its compare-and-set when another write happens at the same time, so
        // concurrent appends are not lost. The new list also makes the StateFlow emit.
        _messages.update { it + message }
    }

    fun addUserMessage(userText: String, isDownload: Boolean, messageInputType: MessageInputType) {
        // The stored Play Store link is cleared first, so a link from an earlier bot response does
        // not carry over to this prompt.
        clearPlayStoreUrl()
        f_2.logDebug(this, "Mirera/ui/ChatViewModel add user message")
        // The isDownload argument is stored as fromVoiceMode.
        val message = ChatMessage(message = userText, isUser = true, fromVoiceMode = isDownload, messageInputType = messageInputType)
        addMessageToList(message)
        Log.d("Mirera/ui/ChatViewModel", "Added user message: $userText, id=${message.id}, listSize=${messages.value.size}")
        // The row is already visible at this point, and saving and sending continue in the
        // launched coroutine.
        viewModelScope.launch { AddUserMessage(this@ChatViewModel, message)() }
    }

    fun maybeShowPromptAd() {
        // Nothing happens for subscribers or when prompt ads are turned off in remote config.
        if (!sharedPreferenceManager.isSubscriptionActive && remoteConfigManager.adsConfig.ads_enabled.ai_chat_prompt) {
            // A frequency of zero or below falls back to 2.
            val frequency = remoteConfigManager.adsConfig.ads_frequency.ai_chat_prompt.takeIf { it > 0 } ?: 2
            val totalPrompts = sharedPreferenceManager.chatPromptAdCount + 1
            // totalPrompts counts this prompt as well. For example, with frequency 3 and a stored
            // count of 5, totalPrompts is 6, so the ad event fires. The totalPrompts > 1 check
            // stops a frequency of 1 from firing on the very first prompt, and the stored count
            // goes up in both branches.
            if (totalPrompts % frequency == 0 && totalPrompts > 1) {
                sharedPreferenceManager.incrementChatPromptAdCount()
                viewModelScope.launch { EmitTrueFlag(this@ChatViewModel)() }
                Log.d("Mirera/ui/ChatViewModel", "Showing ad after $totalPrompts prompts (frequency: $frequency)")
            } else {
                sharedPreferenceManager.incrementChatPromptAdCount()
                Log.d("Mirera/ui/ChatViewModel", "Not showing ad, current prompt: $totalPrompts (frequency: $frequency)")
            }
        }
    }

    fun deleteMessagePair(botMessage: ChatMessage) {
        f_2.logDebug(
            this,
            "Mirera/ui/ChatViewModel Delete message pair called for message ID: ${botMessage.id}"
        )
        viewModelScope.launch { DeleteBotMessageJob(this@ChatViewModel, botMessage).run(this) }
    }

    fun deliverBotReply(message: ChatMessage, context: String) {
        f_2.logDebug(this, "Mirera/ui/ChatViewModel deliverBotReply function called from $context")
        // Without a regeneration target, the reply takes the normal append path.
        if (isRegenerating && regenerateIndex != -1) {
            // Captured before the regeneration state is reset below
            val index = regenerateIndex
            val updatedMessage = message.copy(id = regenerateMessageId ?: message.id)
            // replaceMessageAt leaves the list unchanged when index is outside the current list.
            viewModelScope.launch { replaceMessageAt(index, updatedMessage) }
            isRegenerating = false
            regenerateMessageId = null
            regenerateIndex = -1
            f_2.logDebug(this, "Updated bot reply during regeneration: ${updatedMessage.message.take(50)}, id=${updatedMessage.id}, listSize=${messages.value.size}")
            // The regenerated reply is saved under the reused id.
            viewModelScope.launch { repository.saveMessage(updatedMessage) }
        } else {
            f_2.logDebug(this, "Mirera/ui/ChatViewModel Normal flow - add new message")
            addMessageToList(message)
            // This calls the suspending overload that takes only the message, not this function
            // again.
            viewModelScope.launch { deliverBotReply(message) }
        }
    }

    fun deliverPendingBotMessage() {
        // The placeholder's index is read once, before the branch, and both branches use it.
        val placeholderIndex = messages.value.indexOfFirst { it.id == "connecting_vpn_placeholder" }
        if (pendingBotMessage == null) {
            Log.d("Mirera/ui/ChatViewModel", "No pending bot message to deliver")
            // When no reply is pending, a leftover connecting placeholder is still removed, so it
            // does not stay on screen.
            if (placeholderIndex != -1) {
                removeMessageById("connecting_vpn_placeholder")
                Log.d("Mirera/ui/ChatViewModel", "Removed placeholder message with no pending message")
            }
        } else {
            f_2.logDebug(this, "Mirera/ui/ChatViewModel pending bot message founded: $pendingBotMessage")
            // The value was checked to be non-null just above.
            val botMessage = pendingBotMessage!!
            if (placeholderIndex != -1) {
                // Swapping the placeholder in place keeps the reply at the position where the user
                // saw the connecting row.
                replaceMessageAt(placeholderIndex, botMessage)
                viewModelScope.launch { deliverBotMessage(botMessage) }
                Log.d("Mirera/ui/ChatViewModel", "Replaced placeholder with actual bot message: ${botMessage.message.take(30)}...")
            } else {
                addMessageToList(botMessage)
                viewModelScope.launch { deliverBotMessage(botMessage) }
                Log.d("Mirera/ui/ChatViewModel", "Placeholder not found, added bot message directly")
            }
            viewModelScope.launch { emitChatMessage(botMessage) }
            // Clearing the pending reply means that a second call only tidies up the placeholder.
            pendingBotMessage = null
            maybeShowPromptAd()
        }
    }

    /**
     * Each of the four strings is resolved in the app's chosen language, not the device language.
     */
    fun connectingMessages(): List<String> {
        val context = localizedContext()
        return listOf(
            context.getString(R.string.chat_vpn_connecting_1),
            context.getString(R.string.chat_vpn_connecting_2),
            context.getString(R.string.chat_vpn_connecting_3),
            context.getString(R.string.chat_vpn_connecting_4)
        )
    }

    fun localizedContext(): Context {
        // When appLanguage is null or empty, the application context is returned unchanged.
        var context: Context = getApplication()
        val appLanguage = sharedPreferenceManager.appLanguage
        if (!appLanguage.isNullOrEmpty()) {
            val locale = Locale(appLanguage)
            // The configuration is copied, so setLocale changes only the new context and not the
            // application's own resources. For example, "fr" makes getString on the returned
            // context resolve French strings when the app provides them.
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            context = context.createConfigurationContext(configuration)
        }
        return context
    }

    fun serverSwitchingMessages(): List<String> {
        val context = localizedContext()
        return listOf(
            context.getString(R.string.chat_server_switching_1),
            context.getString(R.string.chat_server_switching_2),
            context.getString(R.string.chat_server_switching_3),
            context.getString(R.string.chat_server_switching_4)
        )
    }

    fun addErrorMessage(errorMessage: ChatMessage) {
        addMessageToList(errorMessage)
        Log.d("Mirera/ui/ChatViewModel", "Added error message, id=${errorMessage.id}, listSize=${messages.value.size}")
        viewModelScope.launch { ErrorReceivedCoroutine(this@ChatViewModel, errorMessage)(this) }
        // Clearing the regeneration state on error means the next reply is appended instead of
        // replacing the old target row.
        if (isRegenerating) {
            isRegenerating = false
            regenerateMessageId = null
            regenerateIndex = -1
        }
    }

    fun showConnectionError() {
        // All animation loops stop before the error is shown, so no typing or switching text is
        // written over it.
        stopServerCycle()
        if (pendingBotMessage == null) {
            Log.d("Mirera/ui/ChatViewModel", "No pending bot message to replace with error")
        } else {
            f_2.logDebug(this, "Mirera/ui/ChatViewModel Replacing pending bot message with error: Unable to connect, please try again later")
            // A random UUID keeps this row apart from the fixed placeholder ids that the other
            // methods search for.
            val errorMessage = ChatMessage(message = "Unable to connect, please try again later", isUser = false, id = UUID.randomUUID().toString(), isError = true)
            val placeholderIndex = messages.value.indexOfFirst { it.id == "connecting_vpn_placeholder" }
            if (placeholderIndex != -1) {
                pendingBotMessage = null
                replaceMessageAt(placeholderIndex, errorMessage)
                viewModelScope.launch { VpnErrorCoroutine(this@ChatViewModel, errorMessage)(this) }
                Log.d("Mirera/ui/ChatViewModel", "Replaced placeholder with error message: Unable to connect, please try again later")
                viewModelScope.launch { MessageEmitCoroutine(this@ChatViewModel, errorMessage)(this) }
            } else {
                addMessageToList(errorMessage)
                viewModelScope.launch { EmitVpnErrorMessage(this@ChatViewModel, errorMessage)() }
                Log.d("Mirera/ui/ChatViewModel", "Placeholder not found, added error message directly")
            }
            pendingBotMessage = null
            maybeShowPromptAd()
        }
    }

    fun removeMessageById(id: String) {
        // Every row with this id is removed, and the list stays the same when there is none.
        _messages.update { it.filter { msg -> msg.id != id } }
    }

    fun removeDownloadPlaceholder() {
        // The lookup exists only to choose which log line to write, because removeMessageById
        // already does nothing when the id is missing.
        val messageToRemove = _messages.value.find { "downloader_links_placeholder" == it.id }
        if (messageToRemove != null) {
            removeMessageById("downloader_links_placeholder")
            Log.d("Mirera/ui/ChatViewModel", "Removed temporary download confirmation message, listSize=${messages.value.size}")
        } else {
            Log.d("Mirera/ui/ChatViewModel", "No temporary download confirmation message found to remove")
        }
    }

    fun replaceMessageAt(index: Int, message: ChatMessage) {
        _messages.update {
            // An index outside the list leaves a copy with the same contents, so a placeholder
            // that has since been removed causes no exception.
            it.toMutableList().apply { if (index in indices) this[index] = message }
        }
    }

    fun startConnectingCycle() {
        // This loop runs in viewModelScope and ends when that scope is cancelled.
        viewModelScope.launch { typingIndicatorLoop(this) }
    }

    fun clearPlayStoreUrl() {
        playStoreUrl = null
        playStoreUrlConsumed = false
    }

    fun resetServerState() {
        // Only a ServerStateData that carries text is reset. Any other state, or one whose text is
        // already null, is left as it is.
        _serverState.update { currentState -> if (currentState is ServerStateData && currentState.text != null) ServerStateData(null) else currentState
        }
        isSending = false
    }

    fun sendMessage(userText: String, serverViewModel: ServerViewModel, context: Context, messageInputType: MessageInputType) {
        // isBlank also catches input made only of whitespace, which gets an error reply instead of
        // being sent.
        if (userText.isBlank()) {
            val errorMessage = ChatMessage(message = "Please enter a valid message", isUser = false)
            addMessageToList(errorMessage)
            Log.d("Mirera/ui/ChatViewModel", "Added blank input error, id=${errorMessage.id}, listSize=${messages.value.size}")
            viewModelScope.launch { sendMessageToBot(errorMessage) }
        } else {
            val localContext = localizedContext()
            val loadingOptions = listOf(localContext.getString(R.string.chat_loading_sending), localContext.getString(R.string.chat_loading_thinking), localContext.getString(R.string.chat_loading_finalizing))
            // The fixed id typing_placeholder lets later steps find this row and replace or remove
            // it.
            val placeholderMessage = ChatMessage(message = loadingOptions.random(), isUser = false, id = "typing_placeholder")
            addMessageToList(placeholderMessage)
            Log.d("Mirera/ui/ChatViewModel", "Added typing placeholder, id=${placeholderMessage.id}, listSize=${messages.value.size}")
            // The previous typing loop is cancelled first, so only one loop updates the
            // placeholder.
            messageJob?.cancel()
            messageJob = viewModelScope.launch { typingIndicatorLoop(this) }
            viewModelScope.launch { processMessage(userText, context, serverViewModel, messageInputType) }
        }
    }

    fun startServerCycle() {
        serverJob?.cancel()
        serverCycleCount = 0
        serverJob = viewModelScope.launch { vpnConnectingAnimation(this) }
    }

    fun startRegenerateCycle() {
        regenerateJob?.cancel()
        connectingCycleCount = 0
        regenerateJob = viewModelScope.launch { VpnSwitchingLoop(this, this@ChatViewModel).run() }
    }

    fun stopServerCycle() {
        messageJob?.cancel()
        messageJob = null
        adCycleCount = 0
        regenerateJob?.cancel()
        regenerateJob = null
        connectingCycleCount = 0
        serverJob?.cancel()
        serverJob = null
        serverCycleCount = 0
        f_2.logDebug(this, "Mirera/ui/ChatViewModel Stopped all message cycles")
    }

    fun storePlayStoreUrl(response: ChatResponse) {
        // The Play Store link is taken from the first non-null source in this order: the
        // best-server response, then the app download links, then the plain download response.
        val playStoreUrl = response.data?.selectBestVpnServerResponse?.downloadResponse?.playStore
            ?: response.data?.mobileAppDownloadLinks?.playStore
            ?: response.data?.downloadResponse?.playStore
        // A blank link counts as missing and clears any stored value.
        if (!playStoreUrl.isNullOrBlank()) {
            this.playStoreUrl = playStoreUrl
            f_2.logDebug(this, "Mirera/ui/ChatViewModel Stored valid Play Store URL: $playStoreUrl")
        } else {
            this.playStoreUrl = null
            f_2.logDebug(this, "Mirera/ui/ChatViewModel No valid Play Store URL available in response")
        }
    }

    /** Asks the chat screen to connect the VPN; it resets the flag once it has acted. */
    fun requestVpnConnection() {
        _isConnecting.value = true
    }

    /** Asks the chat screen to disconnect the VPN; it resets the flag once it has acted. */
    fun requestVpnDisconnect() {
        _isError.value = true
    }

    /** The Play Store link stored from the latest bot response, or null. */
    fun getPlayStoreUrlTemporarily(): String? = playStoreUrl

    /**
     * How many rows from the end of the list the latest bot reply stands (0 when it is the last
     * row), so the screen can scroll to its timestamp and buttons; null when there is none.
     */
    fun getTimestampMessagePositionFromEnd(): Int? {
        // For example, the list [user, bot, user] gives index 1 and lastIndex 2, so the method
        // returns 1.
        val list = messagesFlow.value
        val index = list.indexOfLast { !it.isUser }
        return if (index == -1) null else list.lastIndex - index
    }

    fun getAppContext(): Context = getApplication()

    fun setServerState(mode: ChatState) {
        // The new state replaces the old one outright, whatever it was.
        _serverState.update { mode }
    }

    override fun onCleared() {
        f_2.logDebug(this, "Mirera/ui/ChatViewModel CHAT VIEW MODEL ON CLEARED! CALLED")
        // The socket manager's own scope is cancelled here, while viewModelScope itself is
        // cancelled by the lifecycle library when the ViewModel is cleared.
        socketUseCase.scope.cancel()
        // The chat session is reset when the ViewModel is cleared.
        socketUseCase.repository.chatSessionService.resetSession()
    }
}

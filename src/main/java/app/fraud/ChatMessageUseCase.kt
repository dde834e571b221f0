/*
 * Turns chat and voice socket states into chat messages and carries out the tool action named in
 * each reply, working through the chat and server view models. observeChatEvents and
 * observeVpnEvents collect the two socket flows and send each state to handlePassedResponse,
 * handleFailedResponse or one of the handleRetry functions. handlePassedResponse builds an
 * HTML-formatted message and passes it to handleBotToolActions. That function either returns the
 * message for immediate delivery or stores it in pendingBotMessage while a VPN connect or
 * disconnect runs. sendQuery records webSearchEnabled and inputType in shared fields, so the next
 * typed reply is tagged with them. Results reach the UI through four flows: message events, typing
 * state, retry state and query confirmations.
 */
package app.fraud

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.analytics.trackResponse
import crash.CrashReporter
import app.socket2.SocketConnectionManager
import app.viewmodel.ChatViewModel
import app.viewmodel.ServerViewModel
import app.vpn.VpnConnectionChecker
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.domain.model.ChatMessage
import com.mirera.domain.model.Video
import com.mirera.domain.model.MessageInputType
import com.mirera.domain.model.WebsiteMetaData
import com.mirera.domain.model.socket.LLMResponse
import com.mirera.domain.model.socket.chat.ChatResponse
import com.mirera.domain.model.socket.chat.ChatSocketResponseState
import com.mirera.domain.model.socket.chat.QueryRequest
import com.mirera.vgep.repository.ChatRepository
import com.mirera.vgep.repository.RegisterAudioSuccess
import com.bumptech.glide.f_2
import firestore.proto.AppInstallChecker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import retry.RetryFailed
import retry.RetryIdle
import retry.RetryInProgress
import retry.RetryScheduled
import retry.RetryState
import retry.RetrySucceeded
import kotlinx.coroutines.launch
import com.mirera.domain.model.socket.voice.VoiceSocketResponseState

/**
 * Delivers LLM responses to [ChatViewModel], carries out the tool actions they contain
 * (VPN server switch and disconnect, app links, user name updates) and sends chat queries.
 *
 * @param repository               Chat persistence.
 * @param sharedPreferenceManager  [SharedPreferenceManager] for user state.
 * @param logAnalytics             [AnalyticsTracker] for response telemetry.
 * @param socketUseCase            [SocketConnectionManager] for outbound socket emissions.
 */
class ChatMessageUseCase(
    private val repository: ChatRepository,
    private val sharedPreferenceManager: SharedPreferenceManager,
    private val logAnalytics: AnalyticsTracker,
    private val socketUseCase: SocketConnectionManager
) {
    // Chat message events; the latest one is replayed to new collectors
    private val _messageEvents = MutableSharedFlow<ChatMessageEvent>(replay = 1)
    /**
     * This is a read-only view of _messageEvents. Events reach it from suspend handlers, which
     * emit directly, and from viewModelScope launches, which emit after the launching function has
     * already moved on.
     */
    val messageEvents: SharedFlow<ChatMessageEvent> = _messageEvents
    /**
     * This flow has no replay and no buffer. An emit suspends until every current collector has
     * taken the value, and a value emitted while nothing is collecting is lost. Every response and
     * retry handler ends by emitting false here.
     */
    private val _typingState = MutableSharedFlow<Boolean>()
    val typingState: SharedFlow<Boolean> = _typingState

    // Retry status of the latest query, set by the handleRetry* functions
    private val _adState = MutableStateFlow<RetryState>(RetryIdle)
    /**
     * This StateFlow starts at RetryIdle and always holds exactly one value. Assigning the value
     * it already holds does not notify collectors again.
     */
    val adState: StateFlow<RetryState> = _adState
    // True when the server confirms that it received the query (QueryConfirmation)
    private val _adEvents = MutableSharedFlow<Boolean>()
    /**
     * Only true is ever emitted here, once for each QueryConfirmation from either the chat or the
     * voice socket.
     */
    val adEvents: SharedFlow<Boolean> = _adEvents

    /**
     * sendQuery overwrites this and observeChatEvents reads it, so each typed reply is tagged with
     * the value from the latest sendQuery call. Voice replies ignore this field and always pass
     * false.
     */
    var webSearchEnabled: Boolean = false
    /**
     * This stays KEYBOARD until the first sendQuery. Voice replies pass VOICE explicitly instead
     * of reading this field.
     */
    var inputType: MessageInputType = MessageInputType.KEYBOARD

    /**
     * The typing placeholder and the server cycle are cleared first, then a single error bubble is
     * added. Both Error and Timeout socket states end up here.
     */
    suspend fun handleFailedResponse(error: String, viewModel: ChatViewModel) {
        // Remove any typing placeholder
        viewModel.removeMessageById("typing_placeholder")
        // Stop the regeneration timer
        viewModel.stopServerCycle()

        error.let {
            // Only an exactly empty string is replaced by the generic text. A whitespace-only
            // error such as " " is not empty, so it is shown as it is.
            val errorMessage = if (it.isEmpty()) {
                "An unexpected error occurred. Please try again."
            } else {
                it
            }

            // The message is built with isError = true and no tool, citations or media, so it
            // carries only text.
            viewModel.addErrorMessage(
                ChatMessage(
                    message = errorMessage,
                    isUser = false,
                    isError = true
                )
            )

            // This is emitted after the error bubble is added, so collectors see the bubble before
            // typing ends.
            _typingState.emit(false)
        }
    }

    /**
     * There are two outcomes. Null metadata adds the generic error. Otherwise a message is built,
     * success analytics are recorded, and handleBotToolActions runs. The webSearchEnabled and
     * inputType parameters shadow the fields of the same name. The summary is converted before
     * use. Header regexes run first because their ^ and $ anchors depend on the newlines that are
     * later turned into <br>. For example, "## Plans\n**Free** tier" becomes "<br><b><font
     * size='7'>Plans</font></b><br><br><b>Free</b> tier". Any run of three or more <br> collapses
     * to two.
     */
    suspend fun handlePassedResponse(
        llmResponse: LLMResponse,
        serverViewModel: ServerViewModel,
        viewModel: ChatViewModel,
        webSearchEnabled: Boolean,
        inputType: MessageInputType
    ) {
        // Remove any typing placeholder
        viewModel.removeMessageById("typing_placeholder")
        // Stop the regeneration timer
        viewModel.stopServerCycle()

        /** Bot response */
        val metadata = llmResponse.metadata
        // A reply with no metadata is treated as a failure and shows the same generic text as an
        // empty error in handleFailedResponse.
        if (metadata != null) {
            // A null summary becomes "No response". That text has no markdown, so the conversion
            // below leaves it unchanged.
            val summary = metadata.summary ?: "No response"

            // Extract citations, images, and related questions from advanceWebSearchResponse if available
            val advanceResponse = metadata.data?.advanceWebSearchResponse
            // This is a var because a server suggestion replaces the web-search citations below.
            var citations = advanceResponse?.citations ?: emptyList()

            // This stays null for every tool except select_best_vpn_server.
            var followUpLink: WebsiteMetaData? = null

            // A server suggestion shows its website as the citation and follow-up link
            if (metadata.tool == "select_best_vpn_server") {
                // For a server suggestion, the web-search citations are discarded. An empty
                // website string still gives a one-element citation list, while the follow-up link
                // below receives a null website for it. A missing website gives no citations at
                // all.
                citations = metadata.data?.selectBestVpnServerResponse?.website?.let { listOf(it) } ?: emptyList()
                val websiteUrl = metadata.data?.selectBestVpnServerResponse?.website
                if (websiteUrl != null) {
                    followUpLink =
                        WebsiteMetaData(website = websiteUrl.takeIf { it.isNotEmpty() }
                        )
                }
            }
            // This is an empty list when there is no advanced web-search block.
            val relatedQuestions = advanceResponse?.relatedQuestions ?: emptyList()

            // Combine images from both sources (new image_url field and advanceWebSearchResponse)
            val allImages = mutableListOf<String>()
            // Search images come first and the single imageUrl is appended last. For example, two
            // search images plus an imageUrl give three entries, with the imageUrl third.
            // Duplicates are kept.
            advanceResponse?.images?.let { allImages.addAll(it) }
            metadata.data?.imageUrl?.let { allImages.add(it) }
            // There can be at most one video, from videoUrl.
            val aiVideo = mutableListOf<Video>()
            // Videos only carry the URL.
            metadata.data?.videoUrl?.let { aiVideo.add(Video(it)) }
            // Convert markdown to HTML for proper formatting
            val htmlSummary = summary
                .replace(
                    regex = """^###\s+(.+)$""".toRegex(RegexOption.MULTILINE),
                    replacement = "<br><b><font size='7'>$1</font></b><br>"
                )   // ### Header
                .replace(
                    regex = """^##\s+(.+)$""".toRegex(RegexOption.MULTILINE),
                    replacement = "<br><b><font size='7'>$1</font></b><br>"
                )     // ## Header
                .replace(
                    regex = """^#\s+(.+)$""".toRegex(RegexOption.MULTILINE),
                    replacement = "<br><b><font size='7'>$1</font></b><br>"
                )      // # Header
                .replace("""\*\*(.*?)\*\*""".toRegex(), "<b>$1</b>")
                .replace("\n", "<br>")
                // Collapse many consecutive <br> so only 2 line breaks
                .replace(Regex("(<br>\\s*){3,}"), "<br><br>")

            // This is read for every tool and is null whenever the reply has no
            // selectBestVpnServerResponse. It is stored on the message as newServerId.
            val serverId = metadata.data?.selectBestVpnServerResponse?.serverId
            // This is attached whatever the tool is. It is null when the reply has no
            // malicious-URL block.
            val maliciousAgentResponse = metadata.data?.maliciousUrlCheckResponse

            // Determine button type based on tool name
            val buttonType = when (metadata.tool) {
                "select_best_vpn_server" -> {
                    // A server suggestion only gets a button when changeServer is exactly true.
                    // False or null leaves tool null on the message.
                    if (metadata.data?.selectBestVpnServerResponse?.changeServer == true) {
                        metadata.tool
                    } else null
                }
                "disconnect_vpn" -> {
                    // Check if response is for VPN disconnect
                    if (metadata.data?.disconnectVpnResponse?.status == true ||
                        metadata.data?.disconnectVpnResponse?.disconnect == true) {
                        // Either flag alone is enough to attach the disconnect button.
                        metadata.tool
                    } else null
                }
                "mobile_app_download_links", "open_mobile_app" -> metadata.tool
                "save_or_update_user_name" -> metadata.tool
                "malicious_url_check" -> metadata.tool
                else -> null
            }

            //AI generated text
            val botMessage = ChatMessage(
                message = htmlSummary,
                isUser = false,
                citations = citations,
                images = allImages,
                videos = aiVideo,
                relatedQuestions = relatedQuestions,
                tool = buttonType,
                isWebSearchEnabled = webSearchEnabled,
                newServerId = serverId,
                messageInputType = inputType,
                maliciousUrlCheckResponse = maliciousAgentResponse, //Checking malicious_url_check from the URL
                websiteMetaData = followUpLink
            )

            // Success analytics are recorded before the tool runs, so they are recorded even when
            // no server can be matched afterwards.
            trackResponse(
                responseType = "response_generated",
                status = "success",
                analytics = logAnalytics,
                analysisType = "ai_response")

            //Handle tool response
            val botTaskMessage = handleBotToolActions(metadata, viewModel, botMessage, serverViewModel)

            // A non-null result means no server switch is needed; deliver the bot reply here
            botTaskMessage?.let {
                // handleBotToolActions returns a message only for select_best_vpn_server without a
                // server change, which is why this label is fixed. Every other tool delivers its
                // own reply, defers it, or shows an error.
                viewModel.deliverBotReply(it, "handleVpnServerSwitch")
            }

        } else {
            // This is the same text and flags that handleFailedResponse uses for an empty error
            // string.
            viewModel.addErrorMessage(
                ChatMessage(
                    message = "An unexpected error occurred. Please try again.",
                    isUser = false,
                    isError = true
                )
            )
        }

        // This runs after both branches, including when a VPN connection started by the tool is
        // still in progress and its reply is still pending.
        _typingState.emit(false)
    }

    /**
     * This returns null for every path except a server suggestion that needs no switch, and in
     * that case it returns botMessage unchanged. It clears the placeholder and stops the cycle
     * itself, so callers that invoke it directly get the same clean state. Replies are delivered
     * through deliverBotReply, or are parked in pendingBotMessage while a VPN connect or
     * disconnect runs.
     */
    suspend fun handleBotToolActions(
        metadata: ChatResponse,
        viewModel: ChatViewModel,
        botMessage: ChatMessage,
        serverViewModel: ServerViewModel
    ): ChatMessage? {
        // This is assigned only in the no-switch branch of select_best_vpn_server.
        var botTaskMessage: ChatMessage? = null

        // The cycle is stopped before the server branch below may start a new cycle.
        viewModel.stopServerCycle()
        viewModel.removeMessageById("typing_placeholder")

        // A null tool, or a name not listed here, falls to the else branch, which delivers the
        // reply unchanged.
        when (metadata.tool) {
            "select_best_vpn_server" -> {
                // Store Play Store URL temporarily for widget display
                viewModel.storePlayStoreUrl(metadata)

                // Handle VPN server switch
                val needsServerSwitch = metadata.data?.selectBestVpnServerResponse?.changeServer == true
                // A null changeServer counts as no switch, so the reply is returned to the caller.
                if (needsServerSwitch) {
                    // Extract AI-determined timer from response
                    val aiTimerMinutes = metadata.data?.selectBestVpnServerResponse?.time

                    f_2.logDebug(viewModel, "Mirera/ui/ChatViewModel AI timer from response: $aiTimerMinutes minutes")

                    // Use the EXACT server ID from AI response
                    val targetServerId = metadata.data?.selectBestVpnServerResponse?.serverId ?: ""
                    // A missing server type defaults to "Global". The raw value, not the
                    // normalized one, is later stored as serverCategory.
                    val targetServerType = metadata.data?.selectBestVpnServerResponse?.serverType ?: "Global"

                    // Get backend hints for country and city
                    val targetCountryCode = metadata.data?.selectBestVpnServerResponse?.countryCode
                    // The country and city codes are used only when the exact id lookup fails.
                    val targetCityCode = metadata.data?.selectBestVpnServerResponse?.cityCode

                    // The controller is used only by the timed connection path below.
                    val vpnController = viewModel.vpnController

                    // Only a RegisterAudioSuccess state counts as a loaded list. Any other state
                    // leaves matchedServer null, so the method ends with the error message below.
                    val serversState = serverViewModel.getServers()
                    var matchedServer: ServerResponse? = null

                    // The cast is unchecked. Every element is assumed to be a ServerResponse.
                    if (serversState is RegisterAudioSuccess<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val allServers = serversState.data as List<ServerResponse>
                        // This name is used only by the Step 4 type search. Unknown names,
                        // including "amnezia", become "Global" here, while the later category
                        // mapping treats them differently.
                        val normalizedServerType = when (targetServerType.lowercase()) {
                            "streams", "stream", "streaming" -> "Stream"
                            "games", "game", "gaming" -> "Games"
                            "secure", "security", "tor" -> "Tor"
                            "hysteria" -> "Hysteria"
                            "sdwan" -> "Sdwan"
                            "salamander" -> "Salamander"
                            "balanced", "global", "general" -> "Global"
                            else -> "Global"
                        }

                        // Step 1: Try exact ID match
                        matchedServer = allServers.firstOrNull { it.id == targetServerId }

                        // Step 2: If not found, try to find server in the same city
                        if (matchedServer == null) {
                            // Both codes are compared with ==. If both target codes are null, the
                            // first server whose country and city are also null matches.
                            matchedServer = allServers.firstOrNull {
                                it.countryCode == targetCountryCode &&
                                it.cityCode == targetCityCode
                            }
                        }

                        // Step 3: If still not found, try to find server in the same country
                        if (matchedServer == null) {
                            // A null target country matches the first server with a null
                            // countryCode.
                            matchedServer = allServers.firstOrNull {
                                it.countryCode == targetCountryCode
                            }
                        }

                        // Step 4: If still not found, try to find server type in the server types list
                        if (matchedServer == null) {
                            // This is a case-insensitive substring match on each listed type. For
                            // example, "Stream" matches a server type "Streaming".
                            matchedServer = allServers.firstOrNull {
                                it.type.any { type -> type.contains(normalizedServerType, ignoreCase = true) }
                            }
                        }

                        // Step 5: If still not found, use first available server
                        if (matchedServer == null) {
                            // With this fallback, only an empty list or a non-success state
                            // reaches the null branch below.
                            matchedServer = allServers.firstOrNull()
                        }
                    }

                    // If no servers available
                    if (matchedServer == null) {
                        f_2.logDebug(viewModel, "Mirera/ui/ChatViewModel Failed to find recommended server $targetServerId of type $targetServerType")
                        // This error bubble replaces the AI reply entirely. The original
                        // botMessage is never shown.
                        val errorMessage = ChatMessage(
                            message = "Failed to find recommended server",
                            isUser = false,
                            isError = true
                        )
                        viewModel.addMessageToList(errorMessage)
                        Log.d("Mirera/ui/ChatViewModel", "Added error message, id=${errorMessage.id}, listSize=${viewModel.messagesFlow.value.size}")
                        // The Error event is launched, so it is emitted after this method has
                        // already returned null.
                        viewModel.viewModelScope.launch { _messageEvents.emit(ChatMessageEvent.Error(errorMessage.message)) }
                        // Returning null means handlePassedResponse delivers nothing more for this
                        // reply.
                        return null
                    }

                    // Build message respecting exact mapping
                    var finalBotMessage = botMessage
                    // For example, take a target id "a" in "US". A matched server "b" in "DE" gets
                    // the first text, a matched "c" in "US" gets the second, and a matched "a"
                    // keeps the AI reply. The replacement messages drop citations, media and the
                    // tool button.
                    if (matchedServer.id != targetServerId && matchedServer.countryCode != targetCountryCode) {
                        val originalMsg = "We attempted to connect to the requested server, but it was not available. You are now connected to {{actual_server_name}}. Please let me know if you want to connect to any other server"
                        // The {{actual_server_name}} placeholder is filled with the matched
                        // server's name.
                        val newMessage = originalMsg.replace("{{actual_server_name}}", matchedServer.name)
                        finalBotMessage = ChatMessage(message = newMessage, isUser = false)
                    } else if (matchedServer.id != targetServerId) {
                        val originalMsg = "We couldn\u2019t connect to the exact server you requested. However, we've connected you to {{actual_server_name}}. Let me know if you'd like me to connect you to another server."
                        // This is the same substitution, used when only the id differs and the
                        // country matches.
                        val newMessage = originalMsg.replace("{{actual_server_name}}", matchedServer.name)
                        finalBotMessage = ChatMessage(message = newMessage, isUser = false)
                    }

                    // The reply is stored rather than delivered. In this method it is delivered
                    // here only when the timed connection fails or requestVpnConnection throws.
                    viewModel.pendingBotMessage = finalBotMessage.copy(
                        server = matchedServer.name,
                        serverCategory = targetServerType
                    )

                    // Map server type name to an index for cycling
                    val normalizedServerType = when (targetServerType.lowercase()) {
                        "balanced", "global", "general" -> "Global"
                        "streams", "stream", "streaming" -> "Stream"
                        "games", "game", "gaming" -> "Games"
                        "secure", "security", "tor" -> "Tor"
                        "amnezia", "awg" -> "Amnezia"
                        "hysteria" -> "Hysteria"
                        "sdwan" -> "Sdwan"
                        "salamander" -> "Salamander"
                        else -> matchedServer.type.firstOrNull() ?: "Global"
                    }

                    // For example, "gaming" becomes "Games", which gives index 2. "sdwan" becomes
                    // "Sdwan", which gives 0. An unknown type "foo" on a server whose first type
                    // is "Stream" gives 1.
                    val categoryIndex = when (normalizedServerType.lowercase()) {
                        "stream" -> 1
                        "game", "games" -> 2
                        "amnezia" -> 3
                        "tor" -> 4
                        "hysteria" -> 5
                        else -> 0 // "Global"
                    }

                    // Update the category index for the selected server type
                    serverViewModel.setCategoryIndex(categoryIndex)

                    // Update ServerViewModel state to reflect the AI selection (Matched Server)
                    serverViewModel.applySelectedServer(
                        id = matchedServer.id,
                        flag = matchedServer.flag,
                        name = matchedServer.name,
                        url = matchedServer.url,
                        category = normalizedServerType
                    )

                    // Start the regeneration cycle animation
                    if (VpnConnectionChecker.instance.isVpnConnected()) {
                        // If a VPN is already connected this is a switch, so the switching text
                        // and startRegenerateCycle are used. Otherwise the connecting text and
                        // startServerCycle are used. Both placeholders share the id
                        // connecting_vpn_placeholder.
                        val message = viewModel.serverSwitchingMessages().first()
                        viewModel.addMessageToList(
                            ChatMessage(
                                message = message,
                                isUser = false,
                                isError = false,
                                id = "connecting_vpn_placeholder"
                            )
                        )
                        viewModel.startRegenerateCycle()
                    } else {
                        val message = viewModel.connectingMessages().first()
                        viewModel.addMessageToList(
                            ChatMessage(
                                message = message,
                                isUser = false,
                                isError = false,
                                id = "connecting_vpn_placeholder"
                            )
                        )
                        viewModel.startServerCycle()
                    }
                    // Check if AI determined a timer (from API response)
                    if (aiTimerMinutes != null && aiTimerMinutes > 0.0) {
                        // Use AI-determined timer
                        vpnController.connectToRecommendedServerWithAiTimer(
                            matchedServer,
                            aiTimerMinutes,
                            {
                                f_2.logDebug(viewModel, "Mirera/ui/ChatViewModel AI timer started for $aiTimerMinutes minutes")
                            },
                            { _ ->
                                viewModel.pendingBotMessage = ChatMessage(
                                    message = "We are very sorry as we are facing some issues connecting to the server. Please try again later.",
                                    isUser = false,
                                    isError = true
                                )
                                // The failure callback overwrites the pending reply with an
                                // apology and delivers it immediately, so the matched-server reply
                                // is never shown.
                                viewModel.deliverPendingBotMessage()
                            }
                        )
                    } else {
                        // A null, zero or negative timer all take this untimed path. For example,
                        // a time of 0.0 or -5.0 gives a standard connection.
                        sharedPreferenceManager.setAiVpnSessionEndTimeInMillis(0L) // Reset any previous end time

                        // Trigger immediate standard connection
                        try {
                            // Only exceptions thrown synchronously by this call are caught here.
                            viewModel.requestVpnConnection()
                        } catch (e: Exception) {
                            viewModel.pendingBotMessage = ChatMessage(
                                message = "We are very sorry as we are facing some issues connecting to the server. Please try again later.",
                                isUser = false,
                                isError = true
                            )
                            // This is the same apology path as the timed failure callback.
                            viewModel.deliverPendingBotMessage()
                        }
                    }
                } else {
                    // No switch is needed, so the reply goes back to handlePassedResponse for
                    // delivery. The Play Store URL has already been stored above.
                    botTaskMessage = botMessage
                }
            }

            "disconnect_vpn" -> {
                // Disconnect from VPN when user chooses to stop the VPN
                val currentServerName =  serverViewModel.getSelectedServerName()
                // The selected server's flag, not its category, is put into serverCategory.
                val currentServerType = serverViewModel.getSelectedServerFlag()
                val updatedMessage = botMessage.copy(server = currentServerName, serverCategory = currentServerType)
                // DisconnectVpnRequested is emitted whether or not a VPN is connected. Because it
                // is launched, it may arrive after the placeholder below is added.
                viewModel.viewModelScope.launch { _messageEvents.emit(ChatMessageEvent.DisconnectVpnRequested(updatedMessage)) }

                val isConnected = VpnConnectionChecker.instance.isVpnConnected()
                // When connected, the reply waits for the disconnect. When not connected, it is
                // delivered immediately.
                if (isConnected) {
                    // Save the pending bot message to display after actual VPN disconnection
                    viewModel.pendingBotMessage = updatedMessage.copy(
                        server = serverViewModel.getSelectedServerName(),
                        serverCategory = serverViewModel.getSelectedServerFlag()
                    )
                    // This reuses the connect placeholder id, so both flows share one placeholder
                    // slot.
                    viewModel.addMessageToList(
                        ChatMessage(
                            message = "Disconnecting from VPN server...",
                            isUser = false,
                            isError = false,
                            id = "connecting_vpn_placeholder"
                        )
                    )

                    // The disconnect is requested last, after the pending reply and the
                    // placeholder are in place.
                    viewModel.requestVpnDisconnect()
                } else {
                    // VPN not connected, just show the message
                    viewModel.deliverBotReply(updatedMessage, "handleVpnDisconnect")
                }
            }

            "mobile_app_download_links" -> {
                // Store Play Store URL temporarily for widget and install check
                viewModel.storePlayStoreUrl(metadata)

                // The reply is delivered before the scroll launch below reads the timestamp
                // position.
                viewModel.deliverBotReply(botMessage,"handleMobileAppDownloadLinks")

                // Log for debugging
                f_2.logDebug(viewModel, "Mirera/ui/ChatViewModel Temporary Play Store URL stored: ${viewModel.getPlayStoreUrlTemporarily().isNullOrBlank().not()}")


                // Scroll to timestamp to show the button immediately
                viewModel.viewModelScope.launch {
                    val timestampIndex = viewModel.getTimestampMessagePositionFromEnd()
                    // When no timestamp position is found, the event carries -1.
                    _messageEvents.emit(ChatMessageEvent.ScrollToTimestamp(timestampIndex ?: -1))
                }
            }

            "open_mobile_app" -> {
                // Dial and sms replies skip the Play Store handling entirely. Dial clears the
                // input and sms emits ClearOutput.
                if (metadata.data?.actionType == "dial") {
                    viewModel.deliverBotReply(botMessage,"handleOpenMobileApp - dial")
                    viewModel.viewModelScope.launch { _messageEvents.emit(ChatMessageEvent.ClearInput) }
                }
                else if (metadata.data?.actionType == "sms") {
                    viewModel.deliverBotReply(botMessage,"handleOpenMobileApp - sms")
                    viewModel.viewModelScope.launch { _messageEvents.emit(ChatMessageEvent.ClearOutput) }
                }
                // Proceed with existing logic for other open_mobile_app actions
                else {
                    // Store Play Store URL temporarily for widget and install check
                    viewModel.storePlayStoreUrl(metadata)

                    // A bundle id takes priority. A Play Store details link is built from it, and
                    // the stored URL is used only when the bundle id is null or empty.
                    var androidBundleId = metadata.data?.androidBundleId
                    val storedPlayStoreUrl = viewModel.getPlayStoreUrlTemporarily()

                    val playStoreUrl = when {
                        !androidBundleId.isNullOrEmpty() -> "https://play.google.com/store/apps/details?id=$androidBundleId"
                        else -> storedPlayStoreUrl
                    }

                    // Determine app installed status
                    val isInstalled = when {
                        // The package check is preferred. The URL check runs only without a bundle
                        // id, and with neither the app counts as not installed.
                        !androidBundleId.isNullOrEmpty() -> AppInstallChecker.isInstalledByPackage(
                            context = viewModel.getAppContext(),
                            packageName = androidBundleId
                        )
                        playStoreUrl != null -> AppInstallChecker.isInstalledByUrl(
                            context = viewModel.getAppContext(),
                            playStoreUrl = playStoreUrl
                        )
                        else -> false
                    }

                    // An empty URL counts as having no link and gives the apology text. An
                    // installed app keeps the AI reply as it is.
                    val message: ChatMessage = when {
                        // Play Store link available
                        !playStoreUrl.isNullOrEmpty() -> {
                            if (!isInstalled) {
                                // App not installed  → show download link
                                botMessage.copy(
                                    message = "This app is not installed on your phone. You can download the app from the Play Store using the following link: <a href=\"$playStoreUrl\">Open Play Store</a>"
                                )
                            } else {
                                botMessage
                            }
                        }

                        // No URL available
                        else -> {
                            botMessage.copy(
                                message = "Sorry, we are unable to process your request for the moment. Please try again later."
                            )
                        }
                    }

                    // The reply is delivered before any scroll or open-app event is launched.
                    viewModel.deliverBotReply(message,"handleOpenMobileApp else")

                    // Scroll to timestamp to show the button immediately (only for non-'dial'/non-'sms' actions)
                    if (!isInstalled && playStoreUrl != null && playStoreUrl.isNotEmpty()) {
                        // Log for debugging
                        f_2.logDebug(viewModel, "Mirera/ui/ChatViewModel Temporary Play Store URL stored: ${viewModel.getPlayStoreUrlTemporarily().isNullOrBlank().not()}")

                        // The scroll only happens when the app is missing and a non-empty link was
                        // offered.
                        viewModel.viewModelScope.launch {
                            val timestampIndex = viewModel.getTimestampMessagePositionFromEnd()
                            _messageEvents.emit(ChatMessageEvent.ScrollToTimestamp(timestampIndex ?: -1))
                        }
                    }

                    // ProceedToOpenApp is emitted whether or not the app is installed. A URL such
                    // as " " gets the download text above but no open event.
                    if (playStoreUrl != null && !playStoreUrl.isBlank()) {
                        viewModel.viewModelScope.launch { _messageEvents.emit(ChatMessageEvent.ProceedToOpenApp(playStoreUrl)) }
                    }
                } // ends else
            }

            "save_or_update_user_name" -> {
                // Extract user name from the response
                val userName = metadata.data?.saveOrUpdateUserNameResponse?.userName

                // Validate userName is not null, not empty, and not just whitespace
                if (userName.isNullOrBlank()) {
                    f_2.logDebug(viewModel, "Mirera/ui/ChatViewModel No valid user name provided in response")
                } else {
                    // Capitalize each word in the username properly
                    val capitalizedUserName = userName.split(" ").joinToString(" ") { word ->
                        word.replaceFirstChar { char -> char.uppercaseChar() }
                    }

                    f_2.logDebug(viewModel, "Mirera/ui/ChatViewModel Updating user name to: $capitalizedUserName")

                    // The stored name has the first letter of each space-separated word uppercased
                    // and the rest unchanged. For example, "john  doe" becomes "John  Doe",
                    // because splitting on single spaces keeps the empty word between them.
                    sharedPreferenceManager.setUserName(capitalizedUserName)

                    // Update welcome message with new username
                    viewModel.viewModelScope.launch {
                        // This update is launched and not awaited, so the reply below may be
                        // delivered before the stored welcome message changes.
                        updateWelcomeMessage(
                            capitalizedUserName
                        )
                    }
                }
                // Always deliver bot reply (bot response text)
                viewModel.deliverBotReply(botMessage,"handleSaveOrUpdateUserName")
                // This is called after the reply in this branch, and in the malicious_url_check
                // and else branches.
                viewModel.maybeShowPromptAd()
            }
            "malicious_url_check" -> {
                f_2.logDebug(viewModel, "Mirera/ui/ChatViewModel malicious_url_check deliver bot reply called")
                viewModel.deliverBotReply(botMessage,"handleBotToolActions malicious_url_check")
                // This is the same reply-then-prompt order as the user-name branch.
                viewModel.maybeShowPromptAd()
            }
            else -> {
                f_2.logDebug(viewModel, "Mirera/ui/ChatViewModel else block deliver bot reply called")
                viewModel.deliverBotReply(botMessage, "handleBotToolActions else block")
                // The reply is delivered without changes, with no pending or deferred step.
                viewModel.maybeShowPromptAd()
            }
        }

        // This is still null unless the no-switch branch assigned it.
        return botTaskMessage
    }

    /**
     * This runs inside observeChatEvents' collect. The three-second delay therefore holds back
     * every later chat socket state until ClearInput and the typing reset are emitted.
     */
    suspend fun handleRetryFailed(state: ChatSocketResponseState.RetryFailed, viewModel: ChatViewModel) {
        viewModel.removeMessageById("typing_placeholder")
        // Stop the regeneration timer on retry failure
        viewModel.stopServerCycle()

        // Add error message to chat
        val errorMessage = ChatMessage(
            message = "Failed to resend your message. Please check your connection and try again.",
            isUser = false,
            isError = true
        )
        // This is added as an error bubble after the placeholder and the server cycle are cleared.
        viewModel.addErrorMessage(errorMessage)

        // A retry that fails is recorded separately from the success status used for normal
        // replies.
        trackResponse(
            responseType = "response_generated",
            status = "retry_failed",
            analytics = logAnalytics,
            analysisType = "ai_response")

        // Notify ViewModel that the retry failed
        _messageEvents.emit(ChatMessageEvent.RetryStateResetFailed(state.query))
        // The failed query is published as a state value as well as through the event above.
        _adState.value = RetryFailed(state.query)

        // Auto-reset to idle after 3 seconds
        delay(3000)
        // This returns to idle, so collectors of adState see RetryFailed for about three seconds.
        _adState.value = RetryIdle
        f_2.logDebug(this, "ChatMessageUseCase Query retry state reset to idle 1")

        // The input is cleared only after the delay, not when the failure first arrives.
        _messageEvents.emit(ChatMessageEvent.ClearInput)

        // Response processing is complete
        _typingState.emit(false)
    }

    /**
     * This has no delay. RetryInProgress stays until another retry handler sets a new value.
     */
    suspend fun handleRetryConnectionRestored() {
        f_2.logDebug(this, "ChatMessageUseCase Retry in progress, connection restored")
        // Notify ViewModel to update query retry state and show toast
        _messageEvents.emit(ChatMessageEvent.RetryConnectionRestored("Connection restored. Resending your message..."))
        // This is set after the restored event is emitted.
        _adState.value = RetryInProgress
        // Response processing is complete
        _typingState.emit(false)
    }

    /**
     * RetryScheduled remains in place until a later success, failure or in-progress state replaces
     * it.
     */
    suspend fun handleRetryQueued(state: ChatSocketResponseState.RetryQueued) {
        f_2.logDebug(this, "ChatMessageUseCase Query queued for retry: ${state.query}")
        trackResponse(
            responseType = "response_generated",
            status = "retry_queued",
            analytics = logAnalytics,
            analysisType = "ai_response")
        // Notify ViewModel to update query retry state and show toast
        _messageEvents.emit(ChatMessageEvent.RetryQueued(state.query))
        // The queued query is kept in the state, so collectors can show which message is waiting.
        _adState.value = RetryScheduled(state.query)
        // Response processing is complete
        _typingState.emit(false)
    }

    /**
     * This mirrors handleRetryFailed. Its three-second delay also holds back later chat states
     * inside observeChatEvents.
     */
    suspend fun handleRetrySuccess(state: ChatSocketResponseState.RetrySuccess) {
        f_2.logDebug(this, "ChatMessageUseCase Query retry was successful for: ${state.query}")

        trackResponse(
            responseType = "response_generated",
            status = "retry_success",
            analytics = logAnalytics,
            analysisType = "ai_response")

        // Notify ViewModel to update query retry state
        _messageEvents.emit(ChatMessageEvent.RetryStateResetSuccess(state.query))
        // This stays visible for the delay below and then returns to idle.
        _adState.value = RetrySucceeded(state.query)

        // Auto-reset to idle after 3 seconds
        delay(3000)
        // This is reached only after the full three-second delay.
        _adState.value = RetryIdle
        f_2.logDebug(this, "ChatMessageUseCase Query retry state reset to idle 2")

        // Clear input text
        _messageEvents.emit(ChatMessageEvent.ClearInput)

        // Notify ViewModel that response processing is complete
        _typingState.emit(false)
    }

    /**
     * This takes the first stored welcome message containing the phrase, and does nothing when
     * none is found. For "Anna" the new text is "Hey, your nick name is  Anna", with two spaces
     * because the nickname starts with a space. The updated text still contains the phrase, so
     * later renames find it again.
     */
    suspend fun updateWelcomeMessage(userName: String) {
         // Find the welcome message containing "Hey, your nick name is"
        val existingMessages = repository.fetchMessages()
        val welcomeMessage = existingMessages.find {
            it.isWelcomeMessage && it.message.contains("Hey, your nick name is")
        }

        welcomeMessage?.let {
            // An empty name gives "[Device Name]!" instead. The only caller here never passes a
            // blank name.
            val nickname = if (userName.isNotEmpty()) " "+userName else "[Device Name]!"
            val updatedWelcomeMessage = it.copy(
                message = "Hey, your nick name is $nickname"
            )
            // The copy keeps every other field of the found message, including its id and its
            // welcome flag.
            repository.insertMessage(updatedWelcomeMessage)
            f_2.logDebug(this, "ChatMessageUseCase Updated welcome message with new user name: $userName")
        }
    }

    /**
     * This sends the device id and the local VPN status, then collects and discards every
     * emission. The device id is read outside the try, so a failure there is not caught here.
     */
    suspend fun syncDeviceState(context: Context) {
        val deviceId = f_2.getAndroidId(context)
        try {
            val localVpnStatus = VpnConnectionChecker.instance.isVpnConnected()
            repository.sendChatRequest(
                deviceId,
                localVpnStatus
            ).collect { }
        } catch (e: CancellationException) {
            // A cancellation is rethrown, so the calling coroutine still stops instead of treating
            // it as an ordinary error.
            f_2.logError(this, e)
            throw e
        } catch (e: Exception) {
            f_2.logError(this, e)
            // Any other exception is only reported, and the function returns normally.
            CrashReporter.instance().report(e)
        }
    }

    /**
     * States are handled one at a time, and the next one waits until the current handler returns.
     * A typed reply reads the webSearchEnabled and inputType fields as they stand when it arrives.
     */
    suspend fun observeChatEvents(serverViewModel: ServerViewModel, viewModel: ChatViewModel) {
        // Suspends until the flow completes, handing each chat socket state to its handler.
        socketUseCase.connectionStateFlow.collect { state ->
            when (state) {
                is ChatSocketResponseState.Response ->
                    handlePassedResponse(state.llmResponse, serverViewModel, viewModel, webSearchEnabled, inputType)
                is ChatSocketResponseState.Error -> handleFailedResponse(state.errorMessage, viewModel)
                is ChatSocketResponseState.Timeout -> handleFailedResponse(state.message, viewModel)
                // A confirmation only signals through adEvents. It does not touch typing or
                // message state.
                ChatSocketResponseState.QueryConfirmation -> _adEvents.emit(true)
                ChatSocketResponseState.RetryInProgress -> handleRetryConnectionRestored()
                is ChatSocketResponseState.RetrySuccess -> handleRetrySuccess(state)
                is ChatSocketResponseState.RetryFailed -> handleRetryFailed(state, viewModel)
                is ChatSocketResponseState.RetryQueued -> handleRetryQueued(state)
            }
        }
    }

    /**
     * Voice replies always use webSearchEnabled false and the VOICE input type, whatever the
     * fields hold.
     */
    suspend fun observeVpnEvents(serverViewModel: ServerViewModel, viewModel: ChatViewModel) {
        // Suspends until the flow completes, handing each voice session state to its handler: a
        // spoken reply joins the chat (and runs its tool) as a typed one does.
        socketUseCase.chatConnectionStateFlow.collect { state ->
            when (state) {
                is VoiceSocketResponseState.Response ->
                    handlePassedResponse(state.llmResponse, serverViewModel, viewModel, false, MessageInputType.VOICE)
                is VoiceSocketResponseState.Error -> handleFailedResponse(state.message, viewModel)
                // This is the same confirmation signal the chat socket uses, sent on the same
                // flow.
                VoiceSocketResponseState.QueryConfirmation -> _adEvents.emit(true)
            }
        }
    }

    /**
     * The fields are overwritten before the blank check, so even a rejected blank query changes
     * how the next typed reply is tagged.
     */
    suspend fun sendQuery(
        query: String,
        context: Context,
        viewModel: ChatViewModel,
        webSearchEnabled: Boolean,
        serverViewModel: ServerViewModel,
        inputType: MessageInputType
    ) {
        this.webSearchEnabled = webSearchEnabled
        this.inputType = inputType
        // A blank query adds a message that is not marked isError, emits no ClearInput, and sends
        // nothing.
        if (query.isBlank()) {
            val blankMessage = ChatMessage(
                message = "Please enter a valid message",
                isUser = false
            )
            viewModel.addErrorMessage(blankMessage)
            return
        }
        // The input is cleared before the request is built and sent.
        _messageEvents.emit(ChatMessageEvent.ClearInput)

        val deviceId = f_2.getAndroidId(context)
        // The subscription field is "paid" when a subscription is active and "free" otherwise.
        val subscriptionStatus = if (sharedPreferenceManager.isSubscriptionActive) "paid" else "free"
        val isVpnConnected = VpnConnectionChecker.instance.isVpnConnected()
        // The stored preference wins, then the view model's selection, then an empty string. For
        // example, with no preference and a view model id "x", "x" is sent.
        val serverId = sharedPreferenceManager.selectedServerId ?: (serverViewModel.selectedServerIdView.value ?: "")

        val request = QueryRequest(
            query = query,
            deviceId = deviceId,
            subscription = subscriptionStatus,
            isVpnConnected = isVpnConnected,
            serverId = serverId
        )

        // Queue-based chat query with retry support
        socketUseCase.sendQuery(request)
    }
}

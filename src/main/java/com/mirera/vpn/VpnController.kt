/*
 * Turns the VPN screen's actions (toggle, watch ad, reconnect, permission answer, resume) into
 * calls on a lazily created connection manager, the ad controller's callbacks and the session and
 * AI timers, and publishes the result as a StateFlow of UI states plus a replaying event flow.
 * initialize must run first: it sets the lifecycle owner whose scope runs nearly every coroutine
 * here, and the provider behind serverViewModel. States written here go through handleState, which
 * publishes them and, for errors, logs the failure and stops the handshake service. Each connect
 * attempt opens a performance-tracker session and arms a 15-second watchdog job, which a
 * connected, disconnected or error state cancels. syncVpnState and syncInitialStatus bring the
 * shown state back in line with what isVpnActive reports.
 */
package com.mirera.vpn

import android.app.Activity
import android.content.Context
import android.net.VpnService
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import adrequest.AdRequestParams
import app.analytics.AnalyticsTracker
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.EventCategory
import com.mirera.domain.model.VpnConnectionResult
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import com.mirera.vgep.repository.SessionTracker
import crash.CrashReporter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import billing.SelectedServerStore
import app.vpn.analytics.VpnAnalyticsDelegate
import com.mirera.vpn.AiVpnTimerManager
import com.mirera.vpn.FreeVpnQuotaManager
import com.mirera.vpn.RewardCallbacks
import com.mirera.vpn.VpnConnectedState
import com.mirera.vpn.VpnConnectingState
import com.mirera.vpn.VpnConnectionManager
import com.mirera.vpn.VpnDisconnectedState
import com.mirera.vpn.VpnDisconnectingState
import com.mirera.vpn.VpnErrorState
import com.mirera.vpn.VpnIdleState
import com.mirera.vpn.VpnPerformanceTracker
import com.mirera.vpn.VpnServiceController
import com.mirera.vpn.VpnStateCallback
import com.mirera.vpn.OnTimerExpired as VpnCallbackLambda
import com.mirera.vpn.VpnTimerManager
import com.mirera.vpn.VpnUiState
import repository.ServerRepository
import com.mirera.data.remote.dto.ServerResponse
import app.vpn.RewardTimePeriod as AdRewardTimePeriod
import app.vpn.BypassListProvider
import app.vpn.checkInternetConnectivity
import app.viewmodel.ServerViewModel
import java.util.concurrent.TimeoutException

/**
 * Centralized VPN controller that manages VPN state, ads, timers, and user flows.
 */
class VpnController(
    internal val context: Context,
    private val activity: Activity,
    internal val sharedPreferenceManager: SharedPreferenceManager,
    internal val logAnalytics: AnalyticsTracker,
    internal val vpnAdController: RewardCallbacks,
    internal val vpnTimerManager: VpnTimerManager,
    private val aiVpnTimerManager: AiVpnTimerManager,
    internal val vpnPerformanceTracker: VpnPerformanceTracker,
    internal val configUtil: BypassListProvider,
    private val freeVpnQuotaManager: FreeVpnQuotaManager,
    private val sessionTrackingDelegate: SessionTracker,
    private val vpnServerSwitchManager: VpnServiceController,
) {
    /**
     * Both lazies run their initializer on the first read of value and keep that object
     * afterwards.
     */
    internal val vpnAdTimerBridge: Lazy<Any?> = lazy(VpnCallbackLambda(this, 0))
    /**
     * Backs connectionManager, so the manager is built the first time anything reads it, whether
     * initialize, release or a status check.
     */
    private val connection: Lazy<Any?> = lazy(VpnCallbackLambda(this, 1))

    /**
     * Set by initialize. While it is null, every lifecycleOwner?.lifecycleScope?.launch in this
     * class is skipped without error, so no connect, stop or watchdog job starts.
     */
    internal var lifecycleOwner: LifecycleOwner? = null
    /**
     * Called again on every read of serverViewModel, so the getter below throws
     * IllegalStateException both before initialize and whenever the provider returns null.
     */
    private var serverViewModelProvider: (() -> ServerViewModel?)? = null
    internal val serverViewModel: ServerViewModel
        get() = serverViewModelProvider?.invoke() ?: throw IllegalStateException("ServerViewModel provider not set")
    /**
     * handleState is the only writer in this class; syncInitialStatus reads it to leave a
     * connecting state alone.
     */
    internal val connectionState = MutableStateFlow<VpnUiState>(VpnIdleState("VpnController"))
    val _connectionState: StateFlow<VpnUiState> = connectionState.asStateFlow()
    /**
     * With replay 1, a collector that subscribes late still gets the latest state. The 5 extra
     * slots let tryEmit succeed without suspending. When the buffer is full and a subscriber is
     * slow, tryEmit returns false and that state is dropped from this flow only.
     */
    private val errorEvents = MutableSharedFlow<VpnUiState>(replay = 1, extraBufferCapacity = 5)
    val connectionErrorEvents: SharedFlow<VpnUiState> = errorEvents.asSharedFlow()
    /**
     * Raised on toggle and when a connection ad starts. Lowered on no internet, on the
     * interstitial watchdog's timeout and when a stale ad dialog is dismissed in onResume.
     */
    internal val connecting = MutableStateFlow(false)
    val _connecting: StateFlow<Boolean> = connecting.asStateFlow()
    /**
     * True from watchRewardedAd until the ad controller runs the completion lambda passed there.
     */
    val rewardedAdShowing = MutableStateFlow(false)
    val rewardedAdShowingState: StateFlow<Boolean> = rewardedAdShowing.asStateFlow()

    /**
     * The timer manager's own remaining-time flow, exposed as it is and not wrapped.
     */
    val timerStateStateFlow = vpnTimerManager.remainingTimeTextFlow
    private val timerActive = MutableStateFlow(false)
    val _timerActive: StateFlow<Boolean> = timerActive.asStateFlow()
    /**
     * Cleared here only in onResume, along with the other ad flags, when a leftover ad dialog is
     * dismissed.
     */
    internal val serverSwitchPending = MutableStateFlow(false)
    val serverSwitchPendingStateFlow: StateFlow<Boolean> = serverSwitchPending.asStateFlow()
    /**
     * Holds the action that should run once the system VPN consent comes back. onActivityResult
     * runs it only on RESULT_OK for request 1001 and clears it after either answer.
     */
    private var pendingPermissionAction: (() -> Unit)? = null
    /**
     * lastServerId and lastServerName are stored only when startVpnService has to ask for consent
     * first.
     */
    internal var lastServerId: String? = null
    internal var lastServerName: String? = null
    /**
     * Shared by both watchdog jobs: the one in startVpnService and the one in
     * startConnectWithInterstitial.
     */
    private val timeoutMillis = 15_000L // 15 seconds

    // Track timer reward info for connection error handling
    internal var timerDurationMillis: Long? = null
    /**
     * Set together with timerDurationMillis by startVpnWithTimer, just after the session timer
     * starts.
     */
    internal var timerEventType: AdRequestParams? = null

    // Track current performance session for analytics
    internal var currentSessionId: String? = null

    // Track ad state for connection analytics
    internal var adShown: Boolean = false

    /** Normalized category of the selected server; "global" when unknown */
    fun getServerCategory(): String {
        // The name is lowercased before matching. For example, "Games" becomes "games" and maps to
        // "gaming", "AWG" maps to "amnezia", and an unknown name such as "foo" falls to "global".
        // Note that "Salamander" and "Sdwan" come back capitalised while the other categories stay
        // lowercase.
        val cat = serverViewModel.selectedServerCategoryView.value?.lowercase() ?: return "global"
        return when (cat) {
            "salamander" -> "Salamander"
            "sdwan" -> "Sdwan"
            "hysteria" -> "hysteria"
            "gaming", "game", "games" -> "gaming"
            "streaming", "stream" -> "streaming"
            "tor" -> "tor"
            "global" -> "global"
            "amnezia", "awg" -> "amnezia"
            else -> "global"
        }
    }
    /**
     * Set to "rewarded" or "interstitial" by the two ad flows; the failure event reports null as
     * "none".
     */
    internal var adFormat: String? = null
    // Track connection start time for accurate response time calculation
    internal var connectStartTime: Long? = null
    /**
     * The pending watchdog. Each new watchdog cancels the previous one before replacing it, and
     * the collector in initialize cancels it on any resolved state.
     */
    internal var connectJob: Job? = null
    /** Collects the connection manager's states; started by the first initialize only. */
    private var uiStateCollection: Job? = null
    /** Puts back the listener the AI timer wrapper replaced; null while no wrapper is set. */
    private var restoreStateListener: (() -> Unit)? = null

    /**
     * Casts the lazy's value on every read; the lazy itself is computed only once.
     */
    internal val connectionManager: VpnConnectionManager
        get() = connection.value as VpnConnectionManager

    /** The connection manager; throws as [connectionManager] does when it cannot be made. */
    internal fun connectionManagerOrThrow(): VpnConnectionManager = connectionManager

    /**
     * onServerSwitchCallback and onErrorMessage are the same slots as onSubscriptionRequired and
     * onShowMessage below, so setting either name replaces the other.
     */
    var onVpnStopCallback: (() -> Unit)? = null
    var onServerSwitchCallback: (() -> Unit)? = null
    var onErrorMessage: ((String) -> Unit)? = null

    /** Server registry the connection manager asks for client configs; set right after construction. */
    lateinit var vpnStateListener: ServerRepository
    /** Session analytics handed to the connection manager; set right after construction. */
    lateinit var paymentHandler: VpnAnalyticsDelegate

    /**
     * Maps the reward period of a finished ad to the matching ad request type.
     */
    internal fun toAdRequestParams(period: AdRewardTimePeriod): AdRequestParams =
        when (period.ordinal) {
            // Matches on ordinal, so the mapping follows the declaration order of
            // RewardTimePeriod. Ordinals 0 and 2 both give VPN_TIME_UPDATE, ordinal 4 gives
            // VPN_SERVER_CHANGE, and ordinal 5 or above throws.
            0 -> AdRequestParams.VPN_TIME_UPDATE
            1 -> AdRequestParams.VPN_TOGGLE
            2 -> AdRequestParams.VPN_TIME_UPDATE
            3 -> AdRequestParams.VPN_NO_REWARD
            4 -> AdRequestParams.VPN_SERVER_CHANGE
            else -> throw NoWhenBranchMatchedException()
        }

    internal fun isVpnConnected(): Boolean {
        // Any exception becomes false plus a vpn_status_check_error event, including a failure to
        // build or cast the connection manager. Callers therefore treat a failed check as
        // disconnected.
        return try {
            connectionManager.isVpnActive()
        } catch (e: Exception) {
            Logger.error(this, "VpnController: Error checking VPN status: ", e.message)
            logAnalytics.logEvent(
                "vpn_status_check_error",
                mapOf("error" to (e.message ?: "Unknown error")).toBundle(),
            )
            false
        }
    }

    /**
     * Converts a map to a Bundle for analytics.
     * @param map The map to convert.
     * @return Bundle with the map's contents.
     */
    private fun Map<String, Any>.toBundle(): Bundle =
        Bundle().apply {
            // Each value keeps its own Bundle type when it is one of the six listed. Anything else
            // is stored via toString; an enum, for example, becomes its name.
            this@toBundle.forEach { (key, value) ->
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Float -> putFloat(key, value)
                    is Double -> putDouble(key, value)
                    else -> putString(key, value.toString())
                }
            }
        }

    /**
     * Re-selects a server from the cached list when no valid server is selected.
     */
    fun validateServers() {
        // Acts only when the selected URL or name is null or empty. Any exception is logged and
        // never turned into a state, including a missing view-model provider.
        try {
            val currentServerName = serverViewModel.selectedServerNameView.value
            val currentServerUrl = serverViewModel.selectedServerUrlView.value
            if (currentServerUrl.isNullOrEmpty() || currentServerName.isNullOrEmpty()) {
                Logger.debug(this, "Mirera/ui/VpnController server validation failed, attempting to reset")

                // Throws NullPointerException when no list is cached. The catch below only logs
                // it, so in that case no error state is published.
                val cachedServers = sharedPreferenceManager.getCachedServerList()!!
                if (cachedServers.isNotEmpty()) {
                    // autoSelectServer chooses from the cached list; the caller reads the
                    // selection back from the view model afterwards.
                    serverViewModel.autoSelectServer(cachedServers)
                    Logger.debug(this, "VpnController: Server reset completed")
                } else {
                    Logger.debug(this, "VpnController: No cached servers available")
                    // Published as an error, so the failure event is logged and the handshake
                    // service is stopped.
                    handleState(VpnErrorState("No servers available. Please try again later."))
                }
            }
        } catch (e: Exception) {
            Logger.error(this, "VpnController: Error validating servers: ", e.message)
        }
    }

    /**
     * Called from the ad blocker category setting dialog to reconnect with the new category.
     */
    fun changeAdBlockerCategoryAndReconnect() {
        Logger.debug(this, "VpnController: changeAdBlockerCategoryAndReconnect called")
        // Acts only on a live tunnel; the reconnect reuses the stored server selection through
        // updateServerAndReconnectVpn.
        if (!isVpnConnected()) {
            Logger.debug(this, "VpnController: VPN not active, ignoring ad blocker category change")
            return
        }

        // Safety check: ensure lifecycleOwner is set
        if (lifecycleOwner == null) {
            Logger.debug(this, "VpnController: lifecycleOwner is null, cannot proceed with ad blocker category change")
            // Without an owner the launch below would be skipped silently, so an error state is
            // shown instead.
            handleState(VpnErrorState("Unable to change ad blocker category. Please try again."))
            return
        }

        Logger.debug(this, "VpnController: Starting coroutine for ad blocker category change")
        // The switch runs in a coroutine, so this method and the log after it return before the
        // reconnect finishes.
        lifecycleOwner?.lifecycleScope?.launch {
            updateServerAndReconnectVpn()
        }
        Logger.debug(this, "VpnController: changeAdBlockerCategoryAndReconnect method completed")
    }

    /**
     * Handles a server change request and then switches the server.
     */
    fun maybeShowServerChangeAd() {
        if (!sharedPreferenceManager.getIsSubscriptionActive()) {
            val eligibility = AdEligibility.ELIGIBLE
        }
        Logger.debug(this, "VpnAdController server change Ad not eligible or user is subscribed")
        // Subscribed and free users both reach this launch; the stop-and-restart happens inside
        // updateServerAndReconnectVpn.
        lifecycleOwner?.lifecycleScope?.launch {
            updateServerAndReconnectVpn()
        }
    }

    /**
     * Timer end: shows the interstitial when one is loaded, then stops the VPN. The disconnect runs
     * only after the interstitial flow ends (shown, failed or not loaded) and is tracked just before.
     */
    internal fun showInterstitialThenDisconnect() {
        // The same lambda goes to the ad service twice, directly and inside the trailing lambda.
        // The tracking call and the stop therefore run once for each time the ad service invokes
        // either one.
        val disconnect: () -> Unit = {
            logAnalytics.track("VPN Disconnection", emptyMap<String, Any>(), EventCategory.VPN)
            lifecycleOwner?.lifecycleScope?.launch {
                // The completion block is empty, so no new connection follows; the server-switch
                // path passes a restart here instead.
                connectionManager.stopVpnService("Timer") {}
            }
        }
        vpnAdController.adService.showInterstitialAd("vpn_timer", {}, disconnect) { disconnect() }
    }

    fun release() {
        // Cancelled first so the watchdog cannot publish a timeout error after the manager is
        // cleaned up. Reading connectionManager on the next line builds the manager if it was
        // never built.
        connectJob?.cancel()
        connectionManager.cleanup()
        vpnTimerManager.countdownTimer?.cancel()
        vpnTimerManager.countdownTimer = null
        val adService = vpnAdController.adService
        adService.dismissDialogSafely(adService.consentDialog)
        adService.consentDialog = null
        adService.dialogTimer?.cancel()
        adService.dialogTimer = null
        vpnAdController.adShowingState.value = false
        // The timer is stopped only while the AI flow reports active, but its job is cancelled and
        // cleared either way.
        if (aiVpnTimerManager.activeFlow.value) {
            Logger.debug(this, "Mirera/ui/VpnController Stopping AI timer as part of VpnController cleanup")
            aiVpnTimerManager.stopTimer()
        }
        aiVpnTimerManager.timer?.cancel()
        aiVpnTimerManager.timer = null

        // Clean up any failed sessions
        currentSessionId?.let { sessionId ->
            vpnPerformanceTracker.recordResult(sessionId, VpnConnectionResult.USER_CANCELLED, "User cancelled connection")
        }
        // Closed above as USER_CANCELLED before the id is dropped, so the tracker does not keep an
        // open session for this controller.
        currentSessionId = null
        // Launched in the tracker's own scope rather than the lifecycle scope, so ending the
        // screen's scope does not cancel this release.
        vpnPerformanceTracker.scope.launch {
            vpnPerformanceTracker.release()
        }
    }

    /**
     * Case-insensitive substring match. For example, "Handshake TIMED OUT" lowercases to contain
     * "timed out" and gives "timeout", while null or "" gives "other". Any message containing
     * "timeout" already matches the first test.
     */
    private fun classifyConnectionError(errorMessage: String?): String {
        if (!errorMessage.isNullOrEmpty()) {
            val lowerMessage = errorMessage.lowercase()
            if (lowerMessage.contains("timeout") ||
                lowerMessage.contains("connection_timeout") ||
                lowerMessage.contains("time out") ||
                lowerMessage.contains("timed out") ||
                lowerMessage.contains("connection timeout error") ||
                lowerMessage.contains("error_connection_timeout")
            ) {
                return "timeout"
            }
        }
        return "other"
    }

    private fun logConnectionFailed(state: VpnUiState) {
        try {
            val errorMessage = state.notes
            // The event reads the server selection as it is now, not as it was when the attempt
            // began. connection_response_time is the current time minus connectStartTime, or 0
            // when that is unset.
            logAnalytics.logEvent(
                "vpn",
                mapOf(
                    "button" to "connect",
                    "connection_state" to "failed",
                    "vpn_server_location" to formatServerLocation(serverViewModel.selectedServerNameView.value),
                    "vpn_server_city" to formatServerCity(serverViewModel.selectedServerNameView.value),
                    "vpn_server_category" to getServerCategory(),
                    "is_pro_user" to sharedPreferenceManager.getIsSubscriptionActive(),
                    "ad_shown" to adShown,
                    "ad_format" to (adFormat ?: "none"),
                    "error_message" to errorMessage,
                    "connection_failed_tag" to classifyConnectionError(errorMessage),
                    "connection_failed_log" to
                        if (!errorMessage.isNullOrEmpty()) {
                            // For example, a 500-character note with line breaks keeps its first
                            // 200 characters, with each newline turned into a space and the ends
                            // trimmed.
                            errorMessage.take(200).replace("\n", " ").trim()
                        } else {
                            "unknown_error"
                        },
                    // Response time from toggle to failure
                    "connection_response_time" to (connectStartTime?.let { System.currentTimeMillis() - it } ?: 0L),
                ).toBundle(),
                EventCategory.VPN,
            )
        } catch (e: Exception) {
            // A failure to build or send the event is only logged; the reset below still runs.
            Logger.error(this, "Failed to log connection error event: ", e.message)
        }
        // Consistent ad state cleanup for all paths
        adShown = false
        // Cleared together with adShown after every failure event, so the next attempt starts with
        // no ad recorded and no start time.
        adFormat = null
        connectStartTime = null
    }

    /**
     * Publishes the state first, then emits it as an event, and only then does the error-specific
     * work. Callers that need the new state visible before side effects depend on this order.
     */
    internal fun handleState(state: VpnUiState) {
        // StateFlow skips a value equal to the current one, so an equal state is not redelivered
        // to connectionState collectors; errorEvents still receives it.
        connectionState.value = state
        // Emit every state to the events flow for UI consumers
        errorEvents.tryEmit(state)

        if (state is VpnErrorState) {
            logConnectionFailed(state)
            // Puts back the connection manager's listener when the AI-timer wrapper is still
            // installed, so a failed connect does not leave the wrapper in place.
            restoreStateListener?.invoke()
        }

        if (state is VpnErrorState) {
            Logger.error(this, "Mirera/ui/VpnController VPN error detected, stopping handshake monitoring service: ", state.notes)
            try {
                // This is the Job of the owner's lifecycleScope. When it is cancelled, both
                // handshake stops below are skipped. A null owner leaves lifecycleJob null, and
                // the stops go ahead.
                val lifecycleJob = lifecycleOwner?.let { it.lifecycleScope.coroutineContext[Job] }
                if (lifecycleJob?.isCancelled == true) {
                    Logger.debug(
                        this,
                        "Mirera/ui/VpnController Lifecycle coroutine is cancelled - skipping handshake service stop",
                    )
                    return
                }
            } catch (e: Exception) {
                Logger.error(
                    this,
                    "Mirera/ui/VpnController Error checking lifecycle coroutine status - proceeding with caution: ",
                    e.message,
                )
            }
            try {
                // The first stop runs right away on the caller's thread. Each caught exception
                // type is logged and swallowed, so this step never throws out of handleState.
                sessionTrackingDelegate.stopHandshakeService()
                Logger.debug(this, "Mirera/ui/VpnController Successfully stopped handshake service on error state")
            } catch (e: CancellationException) {
                Logger.error(
                    this,
                    "Mirera/ui/VpnController Cancellation detected while stopping handshake service - ignoring: ",
                    e.message,
                )
            } catch (e: TimeoutException) {
                Logger.error(
                    this,
                    "Mirera/ui/VpnController Timeout exception detected while stopping handshake service - ignoring: ",
                    e.message,
                )
            } catch (e: Exception) {
                Logger.error(this, "Mirera/ui/VpnController Error stopping handshake service on error state exception: ", e.message)
            }

            // A second stop attempt launched in the lifecycle scope; it runs after handleState has
            // returned.
            lifecycleOwner?.lifecycleScope?.launch {
                try {
                    sessionTrackingDelegate.stopHandshakeService()
                    Logger.debug(this@VpnController, "Mirera/ui/VpnController Stopped ServerHandshakeService on error state")
                } catch (e: Exception) {
                    Logger.error(this@VpnController, "Mirera/ui/VpnController Failed to stop ServerHandshakeService: ", e.message)
                }
            }
        }
    }

    /**
     * Makes sure the session timers run while the VPN is active.
     */
    fun checkTimerConsistency() {
        // Only free users run the session timer
        if (connectionManager.isVpnActive() && !sharedPreferenceManager.getIsSubscriptionActive()) {
            // Runs only for free users on a live tunnel: it starts the session timer if needed and
            // the ticker that drives its text.
            vpnTimerManager.startTimerIfNeeded("Timer consistency check")
            vpnTimerManager.timerTicker.start()
        }
        if (connectionManager.isVpnActive()) {
            // Restores the AI timer on a live tunnel for subscribed and free users alike.
            aiVpnTimerManager.restoreTimerState()
        }
    }

    /**
     * Order matters. The owner and provider are set before anything reads serverViewModel, the
     * manager is shared, the collectors and callbacks are wired, and only then is the state
     * synced.
     */
    fun initialize(
        lifecycleOwner: LifecycleOwner,
        serverViewModelProvider: () -> ServerViewModel?,
    ) {
        this.lifecycleOwner = lifecycleOwner
        this.serverViewModelProvider = serverViewModelProvider
        // Share the connection manager with the server switch manager
        vpnServerSwitchManager.vpnConnectionManager = connectionManager

        lifecycleOwner.lifecycleScope.launch {
            // Unlike the UI collection below, this collector is launched again on every initialize
            // call; earlier ones end only when their own lifecycle scope ends.
            connectionState
                .collect { state ->
                    // A resolved state ends the pending connection watch
                    if (state is VpnConnectedState || state is VpnDisconnectedState || state is VpnErrorState) {
                        // Stops the 15-second watchdog once the attempt is settled, so a late
                        // timer cannot publish a timeout over a real result.
                        connectJob?.cancel()
                    }
                }
        }

        // The connection manager's states reach the screen through handleState. A screen that
        // initializes again (its view made anew) keeps the one collection, so no state is handled twice.
        if (uiStateCollection?.isActive != true) {
            // The guard checks the previous job: a cancelled or finished collection is started
            // again, while a running one is kept.
            uiStateCollection = lifecycleOwner.lifecycleScope.launch { collectUiState(this@VpnController) }
        }

        // Replaces the manager's state listener. connectToRecommendedServerWithAiTimer later wraps
        // whatever is installed here and puts it back when it is done.
        connectionManager.setOnVpnStateChanged(VpnStateCallback(this, 4))

        // Wire timer callback lambdas
        vpnTimerManager.onCountdownFinished = VpnCallbackLambda(this, 8)
        // A new callback object is built on each expiry and invoked at once.
        aiVpnTimerManager.onTimerExpired = { VpnCallbackLambda(this, 9).invoke() }
        Logger.debug(this@VpnController, "Mirera/ui/VpnController AI timer callbacks initialized - onAiTimerFinished will auto-disconnect VPN")

        // Wire ad controller callbacks
        vpnAdController.onAdComplete = VpnStateCallback(this, 5)
        vpnAdController.onAdFailed = VpnStateCallback(this, 6)
        vpnAdController.onAdLoadingStarted = VpnCallbackLambda(this, 12)
        vpnAdController.onAdStarted = VpnCallbackLambda(this, 13)
        vpnAdController.onPremiumClick = VpnCallbackLambda(this, 10)
        vpnAdController.onUserCancel = VpnCallbackLambda(this, 11)

        lifecycleOwner.lifecycleScope.launch {
            // lifecycleScope dispatches on Dispatchers.Main.immediate, so when this runs on the
            // main thread the sync completes before syncInitialStatus below.
            syncVpnState()
        }

        syncInitialStatus()
    }

    /**
     * A VpnConnectingState is left untouched so an attempt in progress is not overwritten.
     * Otherwise the shown state becomes connected or disconnected to match isVpnActive.
     */
    fun syncInitialStatus() {
        try {
            val isCurrentlyConnected = connectionManager.isVpnActive()
            if (connectionState.value !is VpnConnectingState) {
                if (isCurrentlyConnected) {
                    handleState(VpnConnectedState("VpnController init"))

                    // Starts the session timer if needed; unlike checkTimerConsistency, this call
                    // is not gated on subscription here.
                    vpnTimerManager.startTimerIfNeeded("VpnController init")
                } else {
                    handleState(VpnDisconnectedState("VpnController init"))
                    vpnTimerManager.timerTicker.stop()
                    // With the tunnel down there is nothing to wait for, so any watchdog is
                    // dropped.
                    connectJob?.cancel()
                }
            }
        } catch (e: Exception) {
            Logger.error(this, "VpnController: Error initializing VPN status: ", e.message)
            try {
                // Falls back to disconnected when the status check throws. If publishing that
                // state fails too, the error is reported, and cancellation is rethrown so
                // coroutine cancellation still propagates.
                handleState(VpnDisconnectedState("VpnController init error"))
            } catch (stateError: CancellationException) {
                f_2.logError(this, stateError)
                throw stateError
            } catch (stateError: Exception) {
                f_2.logError(this, stateError)
                try {
                    // A failure inside the crash reporter is swallowed so that the cleanup and
                    // event below still run.
                    CrashReporter.getInstance().recordException(stateError)
                } catch (ignored: Exception) {
                }
            }
            vpnTimerManager.timerTicker.stop()
            connectJob?.cancel()
            logAnalytics.logEvent(
                "vpn_status_init_error",
                mapOf(
                    "error" to (e.message ?: "Unknown error"),
                ).toBundle(),
            )
        }
    }

    /**
     * The order is: close stale tracker sessions, clear a leftover ad dialog, reconcile state,
     * preload ads, then resume the timers.
     */
    fun onResume() {
        val delegate = vpnAdController
        val adService = delegate.adService
        val adState = delegate.adShowingState

        // Clean up abandoned sessions (sessions active for more than 5 minutes)
        val currentTime = System.currentTimeMillis()
        // Equals 300,000 ms. A session started 6 minutes ago gives 360,000 > 300,000 and is closed
        // as USER_CANCELLED; one exactly 5 minutes old is kept, because the comparison is strict.
        val abandonedThreshold = 5 * 60 * 1000L // 5 minutes
        // filterValues builds a new map, so recordResult may change activeSessions while this copy
        // is being iterated.
        val sessionsToCancel =
            vpnPerformanceTracker.activeSessions
                .filterValues { currentTime - it.startTime > abandonedThreshold }

        sessionsToCancel.forEach { (sessionId, _) ->
            vpnPerformanceTracker.recordResult(sessionId, VpnConnectionResult.USER_CANCELLED, "Session abandoned")
        }

        Logger.debug(vpnPerformanceTracker, "VpnPerformanceTracker: Cleaned up ${sessionsToCancel.size} abandoned sessions")
        // A consent dialog still up when the screen returns is dismissed, and its countdown is
        // cancelled along with it.
        if (adState.value) {
            // If an ad is showing while returning to foreground, dismiss it to avoid auto-accept
            Logger.debug(this, "Mirera/ui/VpnController onResume: Ad dialog was showing, dismissing to prevent auto-acceptance")
            adService.dismissDialogSafely(adService.consentDialog)
            adService.consentDialog = null
            adService.dialogTimer?.cancel()
            adService.dialogTimer = null
            adState.value = false
            // Also reset UI flags associated with ads
            this.connecting.value = false
            rewardedAdShowing.value = false
            serverSwitchPending.value = false
            // Ensure connection state reflects reality after dismissal
            if (!isVpnConnected()) {
                // Published only when the tunnel is down; a live tunnel keeps its state for the
                // syncs below.
                handleState(VpnDisconnectedState("Ad dialog dismissed on resume"))
            }
        }

        // syncVpnState runs first, so an external disconnect is recorded before syncInitialStatus
        // republishes the matching state.
        syncVpnState()
        syncInitialStatus()
        // Preload ads for free users
        if (!delegate.sharedPreferenceManager.getIsSubscriptionActive()) {
            // Preloaded only for free users, read from the ad controller's preferences.
            adService.preloadAds()
            Logger.debug(delegate, "VpnAdController ads preload requested")
        }
        // Trigger timer resume checks
        if (connectionManager.isVpnActive()) {
            // checkTimerConsistency calls startTimerIfNeeded again for free users and also starts
            // the ticker.
            vpnTimerManager.startTimerIfNeeded("VpnController onResume")
            checkTimerConsistency()
        }
        // Runs whether or not the tunnel is up.
        aiVpnTimerManager.restoreTimerState()
    }

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
    ) {
        // Any other request code is ignored, and the pending action is kept.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.debug(this, "VPN permission granted, executing pending connection")
                // Track permission granted
                currentSessionId?.let { sessionId ->
                    vpnPerformanceTracker.onPermissionResult(sessionId, true)
                }
                // Runs only the action stored by startVpnService for this consent request.
                pendingPermissionAction?.invoke()
            } else {
                Logger.debug(this, "VPN permission denied by user")
                // Track permission denied
                currentSessionId?.let { sessionId ->
                    vpnPerformanceTracker.onPermissionResult(sessionId, false)
                }
                // Published as an error, so the denial shows up in the failure event and the
                // handshake service is stopped.
                handleState(VpnErrorState("Please allow VPN access to connect"))
            }
            // Cleared after either answer, so a repeated result cannot run the action twice.
            pendingPermissionAction = null
        }
    }

    /**
     * The flags are set before the ad so that a failure logged during it reports the rewarded
     * format.
     */
    fun watchRewardedAd() {
        rewardedAdShowing.value = true
        adFormat = "rewarded"
        adShown = true
        Logger.debug(this, "VpnController: Watch ad requested - lastAdFormat set to rewarded, lastAdShown set to true, lastAdProvider set to admob")

        logAnalytics.logEvent(
            "vpn",
            mapOf(
                "button" to "watch ad",
                "ad_format" to "rewarded",
            ).toBundle(),
            EventCategory.VPN,
        )

        // Without a lifecycle owner the ad never starts and rewardedAdShowing stays true.
        lifecycleOwner?.lifecycleScope?.launch {
            vpnAdController.watchRewardedAd(activity) {
                rewardedAdShowing.value = false
            }
        }
    }

    /**
     * Starts the VPN connection.
     * @param lastServerId ID of the server to connect to.
     * @param lastServerName Name of the server to connect to.
     * @param source Source of the connection (e.g., "free_user_toggle").
     */
    internal suspend fun startVpnService(
        lastServerId: String,
        lastServerName: String,
        source: String,
    ) {
        // Track connection start time for analytics if not already set
        if (connectStartTime == null) {
            // Keeps the earliest start time, for example the one set when the toggle was pressed,
            // so the measured response time covers the ad as well.
            connectStartTime = System.currentTimeMillis()
        }
        // Track connection attempt with performance tracker
        if (currentSessionId == null) {
            // An open session is reused. For example, the free_user_toggle session from
            // startConnectWithInterstitial continues, and timer_reward becomes the source only
            // when none is open.
            currentSessionId = vpnPerformanceTracker.startSession(source, lastServerId, lastServerName)
        }
        Logger.debug(this, "Mirera/ui/VpnController VPN connection started from: $source")
        // Without the user's VPN consent the system asks first; its answer (request code 1001)
        // reaches onActivityResult, whose pending action starts this connection again, and that
        // start records the attempt.
        VpnService.prepare(activity)?.let { consent ->
            this.lastServerId = lastServerId
            // Remembered only on the consent path, together with the id above.
            this.lastServerName = lastServerName
            // Marked before the system dialog opens; onActivityResult records the answer against
            // the same session id.
            currentSessionId?.let { sessionId -> vpnPerformanceTracker.markPermissionRequested(sessionId) }
            pendingPermissionAction = { lifecycleOwner?.lifecycleScope?.launch { PermissionGrantReporter(this@VpnController).report() } }
            // Request code 1001 is the one onActivityResult waits for. The return below leaves the
            // manager untouched and starts no watchdog while the dialog is up.
            activity.startActivityForResult(consent, 1001)
            return
        }
        // The attempt is recorded only on this path, after consent already exists.
        currentSessionId?.let { sessionId ->
            vpnPerformanceTracker.recordAttempt(sessionId)
        }
        // Starts the tunnel first, then arms the watchdog, so the timeout counts from the actual
        // start call.
        connectionManager.startVpnService(lastServerId, lastServerName)
        // Cancels any older watchdog, such as the one from startConnectWithInterstitial, so only
        // one timeout stays pending.
        connectJob?.cancel()
        connectJob =
            lifecycleOwner?.lifecycleScope?.launch {
                // After 15,000 ms, an error is published only when isVpnConnected is false. A
                // connected tunnel is left alone, and a resolved state usually cancels this job
                // earlier.
                delay(timeoutMillis)
                if (!isVpnConnected()) {
                    handleState(VpnErrorState("Connection timeout"))
                }
            }
    }

    /**
     * Starts the VPN connection after a reward with the given timer.
     * @param lastServerId ID of the selected server.
     * @param lastServerName Name of the selected server.
     * @param addedTime Time added to the session timer.
     * @param eventType Ad request type that granted the time.
     */
    suspend fun startVpnWithTimer(
        lastServerId: String,
        lastServerName: String,
        addedTime: Long,
        eventType: AdRequestParams,
    ) {
        // The session timer starts before the tunnel. Any exception records UNKNOWN_ERROR on the
        // open session, shows a generic error and then reconciles with syncVpnState.
        try {
            Logger.debug(this, "VpnController startVpnWithTimer called with time: $addedTime")
            // Track connection start time for analytics if not already set
            if (connectStartTime == null) {
                connectStartTime = System.currentTimeMillis()
            }
            // Started with the full addedTime; for the grace path, that is the remaining time up
            // to the stored session end.
            vpnTimerManager.startTimer(addedTime, eventType)
            // Kept so later connection-error handling can see which reward started this session.
            timerDurationMillis = addedTime
            timerEventType = eventType

            startVpnService(lastServerId, lastServerName, "timer_reward")
        } catch (e: Exception) {
            // Track timer connection error
            currentSessionId?.let { sessionId ->
                vpnPerformanceTracker.recordResult(
                    sessionId,
                    VpnConnectionResult.UNKNOWN_ERROR,
                    "Timer VPN start error: ${e.message}",
                )
            }
            handleState(VpnErrorState("Something went wrong... Please check internet connection or switch to a different server and try again."))
            // Runs after the error state, so a tunnel that did come up is shown as connected
            // again.
            syncVpnState()
        }
    }

    /** Connection ad finished: extends a live session or starts the VPN with the period's time. */
    internal suspend fun connectVpnCoroutine2(period: AdRewardTimePeriod) {
        // The handler gets this coroutineScope, so this call returns only after every child it
        // launches in that scope has finished.
        coroutineScope { ConnectVpnCoroutine2(this@VpnController, period)(this) }
    }

    /** Rewarded ad watched: adds the reward time, starting the VPN when it is down. */
    internal suspend fun connectVpnAfterRewardedAd(period: AdRewardTimePeriod) {
        Logger.debug(this, "VpnController: rewarded ad complete ($period)")
        // period is only logged here; the handler is given the controller alone.
        coroutineScope { WatchAdCompleteHandler(this@VpnController)(this) }
    }

    /**
     * Connects to the server the assistant chose (already applied to the server view model) and
     * starts the AI session timer of [timerMinutes] once the VPN is up; [onError] gets a message
     * when connecting or starting the timer fails.
     */
    suspend fun connectToRecommendedServerWithAiTimer(
        server: ServerResponse,
        timerMinutes: Double,
        onTimerStarted: () -> Unit,
        onError: (String) -> Unit,
    ) {
        // The wrapper listener starts the AI timer on the first connected event and then restores
        // the previous listener. Any exception thrown here restores it as well and calls onError.
        try {
            val viewModel = serverViewModel
            // Without a URL there is nothing to connect to.
            if (viewModel.selectedServerUrlView.value == null) {
                // Returns without calling onError, and with no wrapper installed.
                return
            }
            val serverName = viewModel.selectedServerNameView.value ?: server.name
            // The new listener wraps the old one and puts it back once the timer has started or
            // the connect fails.
            restoreStateListener?.invoke()
            // Captured before the wrapper is installed; the call to restoreStateListener just
            // above first removes any wrapper left by an earlier call.
            val previousCallback = connectionManager.onVpnStateChanged
            // It clears itself first, so each wrapper is restored at most once. A null previous
            // listener is replaced by a no-op.
            restoreStateListener = {
                restoreStateListener = null
                connectionManager.setOnVpnStateChanged(previousCallback ?: { _ -> })
            }
            // Each event is forwarded to the previous listener first. Events for a dropped
            // connection are only forwarded, so the wrapper stays until a connected event arrives
            // or handleState sees an error.
            connectionManager.setOnVpnStateChanged { connected ->
                previousCallback?.invoke(connected)
                if (connected) {
                    try {
                        Logger.debug(this, "Mirera/ui/VpnController VPN connected to $serverName, starting AI timer for $timerMinutes minutes")
                        aiVpnTimerManager.startTimer(timerMinutes)
                        onTimerStarted()
                    } catch (e: Exception) {
                        Logger.debug(this, "Mirera/ui/VpnController Failed to start AI timer: ${e.message}")
                        onError("Connected to server but failed to start timer")
                    } finally {
                        // Runs on both success and failure, so the timer is started for the first
                        // connected event only.
                        restoreStateListener?.invoke()
                    }
                }
                Unit
            }

            // Already connected: nothing is toggled, and the wrapper stays installed until the
            // next connected event or error state.
            if (isVpnConnected()) {
                viewModel.setLoading(true)
                // Setting the flow to false and then true makes collectors see a change even when
                // it was already true, since StateFlow skips equal values.
                viewModel.loadingFlow.value = false
                viewModel.loadingFlow.value = true
                return
            }

            // Connect to VPN first (keeps service alive during ad)
            toggleVpnConnection(false)
        } catch (e: Exception) {
            // Restores the previous listener when anything above throws, so the wrapper cannot
            // outlive a failed call.
            restoreStateListener?.invoke()
            Logger.debug(this, "Mirera/ui/VpnController Error in connectToRecommendedServerWithAiTimer: ${e.message}")
            onError("Error connecting to server: ${e.message}")
        }
    }

    /**
     * Compares the shown state with the tunnel. A disconnecting state counts as connected, so an
     * expected stop that completes is not logged as external. When both are down, nothing changes.
     */
    fun syncVpnState() {
        try {
            val isCurrentlyConnected = connectionManager.isVpnActive()
            val currentState = connectionState.value
            val hasUiConnected = currentState is VpnConnectedState || currentState is VpnDisconnectingState
            when {
                // Disconnected externally
                hasUiConnected && !isCurrentlyConnected -> {
                    Logger.debug(this, "VpnController: Detected VPN disconnection, cleaning up. Current UI state: ${currentState::class.simpleName}")
                    // Only track as external disconnect if we weren't in disconnecting state
                    // This prevents counting user-initiated disconnections as external
                    if (currentState !is VpnDisconnectingState) {
                        // A disconnecting state skips this block, so user-started stops are not
                        // counted as external disconnects.
                        currentSessionId?.let { sessionId ->
                            vpnPerformanceTracker.recordResult(sessionId, VpnConnectionResult.EXTERNAL_DISCONNECT, "VPN disconnected externally")
                        }
                        logAnalytics.logEvent("vpn_external_disconnect_detected", emptyMap<String, Any>().toBundle())
                    }
                    // The id is dropped in both sub-cases, so the next attempt opens a fresh
                    // session.
                    currentSessionId = null
                    handleState(VpnDisconnectedState("State sync - VPN inactive"))
                    vpnTimerManager.timerTicker.stop()
                    connectJob?.cancel()
                }

                // External connection: sync to connected
                !hasUiConnected && isCurrentlyConnected -> {
                    Logger.debug(this, "VpnController: Detected external VPN connection, syncing state")
                    // For example, the UI shows idle or disconnected while the tunnel is up
                    // because it was started outside this screen.
                    handleState(VpnConnectedState("External connect"))
                    vpnTimerManager.startTimerIfNeeded("External connect sync")
                    // Check consistency in case timer needs to start
                    checkTimerConsistency()
                }

                hasUiConnected && isCurrentlyConnected -> {
                    Logger.debug(this, "VpnController: VPN and UI both connected, ensuring timer consistency")
                    // Both sides agree, so only the timers are checked.
                    checkTimerConsistency()
                }
            }
        } catch (e: Exception) {
            Logger.error(this, "VpnController: Error synchronizing VPN state: ", e.message)
            try {
                // The same fallback as in syncInitialStatus: publish disconnected, rethrow
                // cancellation, report other failures.
                handleState(VpnDisconnectedState("Sync error"))
            } catch (stateError: CancellationException) {
                f_2.logError(this, stateError)
                throw stateError
            } catch (stateError: Exception) {
                f_2.logError(this, stateError)
                try {
                    CrashReporter.getInstance().recordException(stateError)
                } catch (ignored: Exception) {
                }
            }
            vpnTimerManager.timerTicker.stop()
            connectJob?.cancel()
            // The session id is dropped here without recording a result.
            currentSessionId = null
            logAnalytics.logEvent(
                "vpn_state_sync_error",
                mapOf(
                    "error" to (e.message ?: "Unknown error"),
                ).toBundle(),
            )
        }
    }

    /**
     * Toggles VPN connection based on user action.
     */
    suspend fun toggleVpnConnection(userInitiated: Boolean) {
        // A live tunnel is stopped in a coroutine and the method returns; the connecting flag is
        // not touched on that path.
        try {
            if (connectionManager.isVpnActive()) {
                lifecycleOwner?.lifecycleScope?.launch {
                    connectionManager.stopVpnService("Toggle") {}
                }
                return
            }

            // Overwritten on every toggle, so the response time always counts from the latest
            // press.
            connectStartTime = System.currentTimeMillis()
            // Switched to Main to set the flag, and the connectivity check below runs on IO.
            withContext(Dispatchers.Main) {
                connecting.value = true
            }
            // Check internet status before connecting
            val isConnectedToInternet = withContext(Dispatchers.IO) { checkInternetConnectivity(context) }
            if (!isConnectedToInternet) {
                // Lowered before the error is published, so the screen stops showing progress.
                connecting.value = false
                handleState(VpnErrorState(context.getString(R.string.no_internet_connection_message)))
                Logger.debug(this, "VpnController: No internet connection - skipping toggle")
                // Track network error
                currentSessionId?.let { sessionId ->
                    vpnPerformanceTracker.recordResult(sessionId, VpnConnectionResult.NETWORK_ERROR, "No internet connection")
                }
                return
            }

            // May pick a cached server when the selection is empty, so the values read next
            // reflect that pick.
            validateServers()
            val serverId = serverViewModel.selectedServerUrlView.value
            val serverName = serverViewModel.selectedServerNameView.value
            if (!serverId.isNullOrEmpty() && !serverName.isNullOrEmpty()) {
                // Launched, so the toggle returns before the ad flow or the connect begins. The
                // selected URL is what gets passed as the server id.
                lifecycleOwner?.lifecycleScope?.launch {
                    startConnectWithInterstitial(serverId, serverName)
                }
                return
            }

            // Reached when the selection is still empty after validateServers.
            handleState(VpnErrorState("Please select a server first"))
            // Log no server selected error
            logAnalytics.logEvent(
                "fail_vpn_toggle_no_server",
                mapOf(
                    "reason" to "no_server_selected",
                    "description" to "VPN toggle failed due to no server selected",
                ).toBundle(),
            )
        } catch (e: CancellationException) {
            // Rethrown so the caller's coroutine still cancels, instead of showing an error.
            throw e
        } catch (e: Exception) {
            Logger.debug(this, "VpnController: Error in toggleVpnConnection: ${e.message}")
            handleState(VpnErrorState("Something went wrong. Please try again."))
            // Log general error
            val errorMessage = e.message ?: "Unknown error"
            logAnalytics.logEvent(
                "fail_vpn_toggle_general_error",
                mapOf(
                    "reason" to "general_error",
                    "error" to errorMessage,
                    "description" to "VPN toggle failed due to general error",
                ).toBundle(),
            )
        }
    }

    /**
     * Applies the selected server and reconnects the VPN to it.
     */
    internal suspend fun updateServerAndReconnectVpn() {
        // Each field prefers SelectedServerStore and falls back to the preferences. The !! below
        // throw when both are null, and the outer catch turns that into an error state.
        try {
            val selectedServerId = SelectedServerStore.selectedServerId ?: sharedPreferenceManager.getSelectedServerId()
            val selectedServerflag = SelectedServerStore.selectedServerFlag ?: sharedPreferenceManager.getSelectedServerFlag()
            val selectedServerName = SelectedServerStore.selectedServerName ?: sharedPreferenceManager.getSelectedServerName()
            val selectedServerUrl = SelectedServerStore.selectedServerUrl ?: sharedPreferenceManager.getSelectedServerUrl()
            val selectedServerCategory = SelectedServerStore.selectedServerCategory ?: sharedPreferenceManager.getSelectedServerCategory()
            serverViewModel.applySelectedServer(
                selectedServerId!!,
                selectedServerflag!!,
                selectedServerName!!,
                selectedServerUrl!!,
                selectedServerCategory!!,
            )
            delay(100)

            // The URL and name are read back from the view model after applying, and these are
            // what get passed to startVpnService.
            val serverId = serverViewModel.selectedServerUrlView.value
            val serverName = serverViewModel.selectedServerNameView.value
            if (serverId.isNullOrEmpty() || serverName.isNullOrEmpty()) {
                onErrorMessage?.invoke("Server details not available. Please try again.")
                handleState(VpnDisconnectedState("Server details unavailable"))
                return
            }
            // Both preference flags are set false before the new session opens.
            sharedPreferenceManager.setShouldResetStoredSessionTime(false)
            sharedPreferenceManager.setShouldResetBandwidth(false)
            // Always opens a new session for the switch; an id still open from before is replaced
            // without recording a result.
            currentSessionId = vpnPerformanceTracker.startSession("server_switch", serverId, serverName)
            // A tunnel that is down is started directly, with no stop first.
            if (!connectionManager.isVpnActive()) {
                Logger.debug(this, "VpnController: VPN not active, directly starting new connection without stopping first")
                lifecycleOwner?.lifecycleScope?.launch {
                    startVpnService(serverId, serverName, "server_switch")
                }
                return
            }
            try {
                // The restart runs in the completion block, after the stop. If the stop throws,
                // NETWORK_ERROR is recorded and the state is synced again after 2 s.
                connectionManager.stopVpnService("ServerSwitch") {
                    startVpnService(serverId, serverName, "server_switch")
                }
            } catch (e: Exception) {
                Logger.debug(this, "VpnController: Failed to disconnect VPN during server switch: " + e.message)
                onErrorMessage?.invoke("Failed to disconnect. Please manually disconnect and try again.")
                currentSessionId?.let { sessionId ->
                    vpnPerformanceTracker.recordResult(
                        sessionId,
                        VpnConnectionResult.NETWORK_ERROR,
                        "Disconnect failed during server switch: " + e.message,
                    )
                }
                delay(2000)
                syncVpnState()
            }
        } catch (e: Exception) {
            Logger.error(this, "VpnController: Error in updateServerAndReconnectVpn: ", e.message)
            onErrorMessage?.invoke("Server switch failed. Please try again.")
            // Ensure a visible error state to keep UI in "Tap to connect"
            handleState(VpnErrorState("Server switch failed: ${e.message}"))
            // Waits 2 s, then syncs only when the error is still shown, so a newer state is left
            // alone.
            delay(2000)
            if (connectionState.value is VpnErrorState) {
                syncVpnState()
            }
        }
    }

    /**
     * The order is: open a session, check the grace time, install the callbacks, arm the watchdog,
     * log, then decide whether to show the ad.
     */
    private fun startConnectWithInterstitial(
        lastServerId: String,
        lastServerName: String,
    ) {
        val delegate = vpnAdController

        // Track connection attempt with performance tracker
        currentSessionId = vpnPerformanceTracker.startSession("free_user_toggle", lastServerId, lastServerName)

        // Check if grace period is still active to avoid unnecessary ad loading
        val currentVpnSessionTime = sharedPreferenceManager.getVpnSessionEndTimeInMillis()
        // While the stored session end is in the future, no ad is shown. For example, an end 10
        // minutes away starts the VPN with about 600,000 ms and VPN_TOGGLE.
        if (currentVpnSessionTime > System.currentTimeMillis()) {
            val currentTimeMillis = System.currentTimeMillis()
            lifecycleOwner?.lifecycleScope?.launch {
                startVpnWithTimer(lastServerId, lastServerName, currentVpnSessionTime - currentTimeMillis, AdRequestParams.VPN_TOGGLE)
            }
            return
        }

        // These replace the callbacks wired in initialize and remain in place until the watchdog
        // below nulls them.
        delegate.onAdComplete = VpnStateCallback(this, 2)
        delegate.onAdFailed = VpnStateCallback(this, 3)
        delegate.onAdStarted = VpnCallbackLambda(this, 6)
        delegate.onUserCancel = VpnCallbackLambda(this, 5)

        // Raised before the watchdog so the screen shows progress during the ad.
        connecting.value = true
        connectJob?.cancel()
        // startVpnService later cancels this job and arms its own; otherwise, after 15 s it
        // publishes a timeout and detaches the ad callbacks.
        connectJob =
            lifecycleOwner?.lifecycleScope?.launch {
                delay(timeoutMillis)
                connecting.value = false
                handleState(VpnErrorState("Connection timeout"))
                // Clean up pending callbacks
                delegate.onAdComplete = null
                delegate.onAdFailed = null
                delegate.onAdStarted = null
                delegate.onUserCancel = null
            }

        // Recorded before the ad, so a failure event during the ad reports the interstitial.
        adFormat = "interstitial"
        adShown = true
        Logger.debug(this, "VpnController: Connection ad requested - lastAdFormat set to interstitial, lastAdShown set to true, lastAdProvider set to admob")

        logAnalytics.logEvent(
            "vpn",
            mapOf(
                "button" to "connect",
                "ad_format" to "interstitial",
            ).toBundle(),
            EventCategory.VPN,
        )

        val adState = delegate.adShowingState
        // The decision comes only from the connect_button flag in the remote ads config.
        val eligibility =
            if (delegate.remoteConfigManager.getAdsConfig().getAds_enabled().getConnect_button()) {
                AdEligibility.ELIGIBLE
            } else {
                AdEligibility.NOT_ELIGIBLE
            }

        when (eligibility) {
            AdEligibility.ELIGIBLE -> {
                // This returns while the watchdog is still armed, so unless another state settles
                // first, this path ends in the 15-second timeout error.
                if (adState.value) {
                    Logger.debug(delegate, "VpnAdController ad already showing, ignoring watch time ad request")
                    return
                }
                // Raised before the ad is requested, so a second request meanwhile takes the
                // branch above.
                adState.value = true
                // Each lambda reads the delegate's callback when it fires, so once the watchdog
                // has nulled them, late ad results do nothing.
                delegate.adService.showConnectionAd(
                    onAdLoadingStarted = { delegate.onAdLoadingStarted?.invoke() },
                    onAdStarted = { delegate.onAdStarted?.invoke() },
                    onAdComplete = { period -> delegate.onAdComplete?.invoke(period) },
                    onAdFailed = { period -> delegate.onAdFailed?.invoke(period) },
                    onPremiumClick = { delegate.onPremiumClick?.invoke() },
                    onUserCancel = { delegate.onUserCancel?.invoke() },
                )
            }
            AdEligibility.NOT_ELIGIBLE -> {
                // Direct connect - no reward timer when ad is not eligible
                Logger.debug(delegate, "VpnAdController connection ad not eligible - using grace period")
                // Calls the onAdComplete installed above straight away, with the grace period and
                // without showing any ad.
                delegate.onAdComplete?.invoke(AdRewardTimePeriod.GRACE_PERIOD)
            }
        }
    }

    /**
     * It uses the same session and grace-time start as the interstitial path, then connects
     * directly with no ad. With a live tunnel, it only raises the flag and cancels the watchdog.
     */
    private fun startConnectWithVideo(
        lastServerId: String,
        lastServerName: String,
    ) {
        val connectingState = connecting
        // Track connection attempt with performance tracker
        currentSessionId = vpnPerformanceTracker.startSession("free_user_toggle", lastServerId, lastServerName)

        // Check if grace period is still active to avoid unnecessary ad loading
        val currentVpnSessionTime = sharedPreferenceManager.getVpnSessionEndTimeInMillis()

        if (currentVpnSessionTime > System.currentTimeMillis()) {
            val currentTimeMillis = System.currentTimeMillis()
            lifecycleOwner?.lifecycleScope?.launch {
                startVpnWithTimer(lastServerId, lastServerName, currentVpnSessionTime - currentTimeMillis, AdRequestParams.VPN_TOGGLE)
            }
            return
        }

        connectingState.value = true
        try {
            connectJob?.cancel()
            val rewardTimePeriod = AdRewardTimePeriod.VIDEO_PERIOD
            if (!isVpnConnected()) {
                validateServers()
                val serverId = serverViewModel.selectedServerUrlView.value
                val serverName = serverViewModel.selectedServerNameView.value

                // The flag is lowered before the error, the same as in the toggle path.
                if (serverId.isNullOrEmpty() || serverName.isNullOrEmpty()) {
                    connectingState.value = false
                    handleState(VpnErrorState("Please select a server first!"))
                    return
                }

                connectingState.value = true
                lifecycleOwner?.lifecycleScope?.launch {
                    startVpnService(serverId, serverName, "free_user_toggle")
                }
            }
        } catch (e: Exception) {
            Logger.error(this, "VpnController: Error in default ad onAdComplete callback: ", e.message)
            connectingState.value = false
        }
    }

    companion object {
        /**
         * "us-newyork-1" splits into three parts and gives "Newyork". "London Central" has no
         * hyphen and gives "London". Null or empty gives "unknown".
         */
        internal fun formatServerCity(fullName: String?): String {
            if (fullName.isNullOrEmpty()) return "unknown"
            val parts = fullName.split("-")
            return if (parts.size >= 2) {
                parts[1].replaceFirstChar { it.uppercase() }
            } else {
                fullName.split(" ").firstOrNull()?.take(20) ?: fullName.take(20)
            }
        }

        /**
         * "us-newyork-1" gives "US". A name with no hyphen is returned whole, cut to 20
         * characters. Null or empty gives "unknown".
         */
        internal fun formatServerLocation(fullName: String?): String {
            if (fullName.isNullOrEmpty()) return "unknown"
            val parts = fullName.split("-")
            return if (parts.size >= 2) {
                parts[0].uppercase()
            } else {
                fullName.take(20)
            }
        }
    }

    // VPN home screen: the members VpnConnectionFragment calls.

    /** The connection state the home screen renders. */
    val uiState: StateFlow<VpnUiState> get() = _connectionState

    /** Messages for the user (errors, ad results); the same slot as [onErrorMessage]. */
    var onShowMessage: ((String) -> Unit)?
        get() = onErrorMessage
        set(value) {
            // Writes onErrorMessage, which updateServerAndReconnectVpn invokes for its failures.
            onErrorMessage = value
        }

    /** Opens the paywall; run when the user picks premium in the ad consent dialog. */
    var onSubscriptionRequired: (() -> Unit)?
        get() = onServerSwitchCallback
        set(value) {
            // Writes onServerSwitchCallback, so the two names always refer to the same callback.
            onServerSwitchCallback = value
        }

    /** The screen's ad controller (consent dialog and its countdown). */
    val adManager: VpnAdController get() = vpnAdController.adService

    /** Connects when the tunnel is down, disconnects when it is up. */
    fun toggleVpn(userInitiated: Boolean) {
        // Nothing happens when initialize has not set a lifecycle owner.
        lifecycleOwner?.lifecycleScope?.launch {
            toggleVpnConnection(userInitiated)
        }
    }

    /** Shows a rewarded ad that extends the free session. */
    fun watchAd() = watchRewardedAd()

    /** Moves the running tunnel to the server selected now. */
    fun reconnect() {
        // Runs the same stop-and-restart as changeAdBlockerCategoryAndReconnect, but without first
        // checking that the tunnel is up.
        lifecycleOwner?.lifecycleScope?.launch {
            updateServerAndReconnectVpn()
        }
    }

    /** Publishes the tunnel's current state again. */
    fun refreshState() = syncInitialStatus()

    /** Brings the shown state in line with the tunnel (the screen polls this). */
    fun verifyState() = syncVpnState()

    /**
     * Forwards to onActivityResult, so only request code 1001 has any effect.
     */
    fun onPermissionResult(requestCode: Int, resultCode: Int) = onActivityResult(requestCode, resultCode)

    /** The handler of the VPN session: this controller. */
    fun getVpnHandler(): VpnController = this

    /** Records how much of the free session is left while the tunnel is up. */
    fun logSessionTimeEvent() {
        // Logs nothing while the tunnel is down or the user is subscribed.
        if (!isVpnConnected() || sharedPreferenceManager.getIsSubscriptionActive()) return
        // A session ending in 150,000 ms logs 2 minutes, because integer division drops the
        // remainder; an end already past is clamped to 0.
        val remainingMs = (sharedPreferenceManager.getVpnSessionEndTimeInMillis() - System.currentTimeMillis()).coerceAtLeast(0L)
        logAnalytics.logEvent(
            "vpn_session_time",
            mapOf("remaining_minutes" to remainingMs / 60_000L).toBundle(),
            EventCategory.VPN,
        )
    }

    // Developer tools: the connection-status tab reads the controller's state here.
    val connectionStateFlow: StateFlow<VpnUiState> get() = _connectionState
}

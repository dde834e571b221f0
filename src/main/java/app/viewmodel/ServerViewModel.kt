package app.viewmodel

import app.vpn.analytics.VpnAnalyticsDelegate
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.domain.model.ServerDetailsResponse
import com.mirera.domain.model.ServerStrengthData
import com.mirera.vgep.repository.EmptyServerState
import com.mirera.vgep.repository.RegisterAudioSuccess
import com.mirera.vpn.VpnIdleState
import com.bumptech.glide.f_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.ServerRepository
import billing.SelectedServerStore
import shared.backend.TunnelState
import app.vpn.RealTimeVpnMonitor
import app.delegate.TaggedDelegate
import com.mirera.vgep.Application as VgepApplication

/**
 * ViewModel responsible for managing server selection, the selected server details,
 * UI filtering, and an in-memory cache of server connection details.
 *
 * Notes:
 * - Each cached entry carries its own expiry time and is removed by a timer.
 * - Energy ratings for servers are merged from strength data and stored directly
 *   within the server's [ServerResponse.energyRating] field.
 */
class ServerViewModel(
    application: Application,
    val sharedPreferenceManager: SharedPreferenceManager,
    val sendUserInfoUseCase: TaggedDelegate,
    val serverRepository: ServerRepository,
    val vpnAnalyticsDelegate: VpnAnalyticsDelegate
) : AndroidViewModel(application) {

    var isFetching = false
    var lastUpdateTime: Long = 0
    var resetJob: Job? = null
    var upstreamZeroReported = false
    var downstreamZeroReported = false

    val _logTagState = MutableStateFlow<Any>(VpnIdleState("ServerViewModel"))
    val logTagStateView: StateFlow<Any> = _logTagState
    val _selectedServerIdFlow = MutableStateFlow<String?>(null)
    val selectedServerIdView: StateFlow<String?> = _selectedServerIdFlow
    val _selectedServerNameFlow = MutableStateFlow<String?>(null)
    val selectedServerNameView: StateFlow<String?> = _selectedServerNameFlow
    val _selectedServerFlagFlow = MutableStateFlow<String?>(null)
    val selectedServerFlagView: StateFlow<String?> = _selectedServerFlagFlow
    val _selectedServerUrlFlow = MutableStateFlow<String?>(null)
    val selectedServerUrlView: StateFlow<String?> = _selectedServerUrlFlow
    val _selectedServerCategoryFlow = MutableStateFlow<String?>(null)
    val selectedServerCategoryView: StateFlow<String?> = _selectedServerCategoryFlow
    val _connectedFlag = MutableStateFlow(false)
    /** True from a connect the user started until the tunnel reports connected. */
    val _isFreshConnection = MutableStateFlow(false)
    /** Set once the first fresh list has been loaded and pinged. */
    var connectedFlag: Boolean by _connectedFlag::value

    // The names the list pieces and collectors use for the flows and stores above.
    val selectedServerId: StateFlow<String?> get() = selectedServerIdView
    val selectedServerName: StateFlow<String?> get() = selectedServerNameView
    val selectedServerFlag: StateFlow<String?> get() = selectedServerFlagView
    val selectedServerUrl: StateFlow<String?> get() = selectedServerUrlView
    val logTagState: MutableStateFlow<Any> get() = _logTagState
    val preferences: SharedPreferenceManager get() = sharedPreferenceManager
    val serverDetailsCache: SharedPreferenceManager get() = sharedPreferenceManager

    val _serverListState = MutableStateFlow<Any>(EmptyServerState)
    val serverListStateView: StateFlow<Any> = _serverListState
    val serverListState: MutableStateFlow<Any> get() = _serverListState

    val _categoryIndexFlow = MutableStateFlow(0)
    val categoryIndexView: StateFlow<Int> = _categoryIndexFlow
    val loadingFlow = MutableStateFlow(false)
    val loadingView: StateFlow<Boolean> = loadingFlow

    val _eventFlow = MutableSharedFlow<Any>()
    val eventFlow: SharedFlow<Any> = _eventFlow.asSharedFlow()
    val eventChannel: MutableSharedFlow<Any> get() = _eventFlow

    // Cache for server configs (maps serverId to CacheEntry)
    val serverCache = mutableMapOf<String, ServerCacheEntry>()
    val cacheTimers = mutableMapOf<String, Job>()
    val staleThresholdMs = 10_000L

    val _resetState = MutableStateFlow<Any>(IdleState)
    val resetStateView: StateFlow<Any> = _resetState.asStateFlow()

    var lastTrafficStats = TrafficStats(0L, 0L)
    /**
     * The activity clocks start when the instance is created, so zero traffic is reported no
     * earlier than the timeout after creation.
     */
    var lastUpstreamActivity: Long = System.currentTimeMillis()
    var lastDownstreamActivity: Long = System.currentTimeMillis()

    val zeroTrafficTimeoutMs: Long = 30_000L

    val preferenceListener = PreferenceChangeListener(this)

    init {
        f_2.logDebug(this, "server view model init block is called!")

        /**
         * Restore previously cached server configurations from SharedPreferences,
         * checking expiry and restoring each entry into the in-memory cache.
         */
        val cachedDetails = sharedPreferenceManager.getCachedServerDetails()!!
        cachedDetails.forEach { (serverId, details) ->
            try {
                val address = details["address"] as? String ?: return@forEach
                // Numbers read back from the stored map arrive as Double, so port and expiry are
                // cast from Double; an entry stored with any other number type is skipped and left
                // in preferences.
                val port = (details["port"] as? Double)?.toInt() ?: return@forEach
                // A missing address, port or expiry skips this entry without removing it from
                // preferences; only expired or throwing entries are deleted.
                val expiryTime = (details["expiryTime"] as? Double)?.toLong() ?: return@forEach
                val category = details["category"] as? String

                // Only entries still in the future are restored. An entry expiring exactly now
                // counts as expired, which matches the strict comparison in isServerCacheValid.
                if (System.currentTimeMillis() < expiryTime) {
                    serverCache[serverId] = ServerCacheEntry(
                        serverConfig = ServerDetailsResponse(address, port),
                        expiryTime = expiryTime
                    )
                    // Each restored entry gets its own timer, so the in-memory cache drops it at
                    // the same moment it would have expired before the restart.
                    startExpiryTimer(serverId)

                    f_2.logDebug(this, "Restored cache for serverId=$serverId: address=$address, port=$port, expiryTime=$expiryTime, category=$category")
                } else {
                    // Remove expired cache
                    sharedPreferenceManager.removeCachedServerDetails(serverId)
                    f_2.logDebug(this, "Removed expired cache for serverId=$serverId")
                }
            } catch (e: Exception) {
                // Any failure while restoring one entry removes just that entry, so one bad record
                // cannot block the rest of the cache.
                f_2.logDebug(this, "Failed to restore cache for serverId=$serverId: ${e.message}")
                sharedPreferenceManager.removeCachedServerDetails(serverId)
            }
        }

        // If there is no backend or no current tunnel, the VPN counts as not connected and the
        // saved selection is not loaded here.
        val isWgConnected = VgepApplication.getInstance()
            .backend
            ?.let {
                it.activeTunnel?.let { tunnel ->
                    it.getState(tunnel) == TunnelState.UP
                }
            } ?: false

        f_2.logDebug(this, "customCheckVpnConnection: $isWgConnected")
        // Load selected server details from SharedPreferences
        if (isWgConnected) {
            _selectedServerIdFlow.value = sharedPreferenceManager.getSelectedServerId()
            _selectedServerFlagFlow.value = sharedPreferenceManager.getSelectedServerFlag()
            _selectedServerNameFlow.value = sharedPreferenceManager.getSelectedServerName()
            _selectedServerUrlFlow.value = sharedPreferenceManager.getSelectedServerUrl()
            _selectedServerCategoryFlow.value = sharedPreferenceManager.getSelectedServerCategory()
            SelectedServerStore.selectedServerId = _selectedServerIdFlow.value
            SelectedServerStore.selectedServerFlag = _selectedServerFlagFlow.value
            SelectedServerStore.selectedServerName = _selectedServerNameFlow.value
            SelectedServerStore.selectedServerUrl = _selectedServerUrlFlow.value
            SelectedServerStore.selectedServerCategory = _selectedServerCategoryFlow.value

            f_2.logDebug(this, "setSelectedServerDetails from shared prefs on init: ${_selectedServerIdFlow.value}, ${_selectedServerFlagFlow.value}, ${_selectedServerNameFlow.value}, ${_selectedServerUrlFlow.value}, ${_selectedServerCategoryFlow.value}")
        }

        // The listener is registered after the cache and selection are restored; onCleared
        // unregisters it, so each instance registers exactly once.
        sharedPreferenceManager.registerOnSharedPreferenceChangeListener(preferenceListener)

        launchInitialLoad()
    }

    fun launchInitialLoad() {
        viewModelScope.launch(Dispatchers.IO) {
            ObserveServersCoroutine(this@ServerViewModel).run(this)
        }
    }

    /**
     * Returns the expiry time of a cached server config, if any.
     */
    fun getCacheExpiry(serverId: String): Long? {
        return serverCache[serverId]?.expiryTime
    }

    /**
     * Determines whether a cached config exists and has not yet expired
     * for the given [serverId].
     */
    fun isServerCacheValid(serverId: String): Boolean {
        val cacheEntry: ServerCacheEntry? = serverCache[serverId]
        // A missing entry and an expired one both yield false; the timer may not have removed an
        // expired entry yet, so this check does not rely on the timer.
        val isValid: Boolean = cacheEntry?.let { entry ->
            System.currentTimeMillis() < entry.expiryTime
        } == true
        f_2.logDebug(this, "isServerCacheValid: serverId=$serverId, cacheEntry=$cacheEntry, isValid=$isValid")
        return isValid
    }

    /**
     * Checks whether the selected server is a Pro server
     * while the user does NOT have an active subscription.
     */
    fun isSelectedServerPro(servers: List<ServerResponse>): Boolean {
        // This is true only for a user without a subscription whose selected URL matches a server
        // marked "Pro". An unknown URL, or one not in the list, gives false.
        return !sharedPreferenceManager.getIsSubscriptionActive() &&
                selectedServerUrlView.value?.let { url ->
                    servers.find { it.url == url }?.subsLevel == "Pro"
                } == true
    }

    /**
     * Restores previously cached server list from shared preferences and applies
     * Pro subscription rules when selecting a default server if needed.
     */
    fun restoreServerList() {
        val cachedServers = sharedPreferenceManager.getCachedServerList()!!
        if (cachedServers.isNotEmpty()) {
            // The list is published before the selection is synced, so observers always see
            // servers before a selection that might point into them.
            _serverListState.value = RegisterAudioSuccess(cachedServers.toMutableList())
            syncSelectedServerDetails()
            // A free user whose saved pick is a Pro server is moved to an allowed server at once.
            if (isSelectedServerPro(cachedServers)) {
                autoSelectServer(cachedServers)
            }
        }
    }

    /**
     * Persists all cached server configs into shared preferences,
     * preserving address, port, expiry time, and the selected category when set.
     */
    fun saveCacheToPrefs() {
        // The current selected category is written against every cached server, not just the
        // selected one. When no category is selected, entries are saved without one.
        serverCache.forEach { (serverId, cacheEntry) ->
            val category = _selectedServerCategoryFlow.value
            if (category != null) {
                sharedPreferenceManager.saveCachedServerDetails(
                    serverId,
                    cacheEntry.serverConfig.host,
                    cacheEntry.serverConfig.port,
                    cacheEntry.expiryTime,
                    category
                )
                f_2.logDebug(this, "Saved cache for serverId=$serverId: address=${cacheEntry.serverConfig.host}, port=${cacheEntry.serverConfig.port}, expiryTime=${cacheEntry.expiryTime}, category=$category")
            } else {
                sharedPreferenceManager.saveCachedServerDetails(
                    serverId,
                    cacheEntry.serverConfig.host,
                    cacheEntry.serverConfig.port,
                    cacheEntry.expiryTime
                )
                f_2.logDebug(this, "Saved cache for serverId=$serverId: address=${cacheEntry.serverConfig.host}, port=${cacheEntry.serverConfig.port}, expiryTime=${cacheEntry.expiryTime}")
            }
        }
    }

    /**
     * Applies the selected server's core details to both local state and global store,
     * also persisting them to shared preferences for future app opens.
     */
    @Suppress("LongParameterList")
    fun applySelectedServer(
        id: String,
        flag: String,
        name: String,
        url: String,
        category: String,
    ) {
        f_2.logDebug(this, "setSelectedServerDetails: $id, $flag, $name, $url, $category")
        _selectedServerIdFlow.value = id
        _selectedServerFlagFlow.value = flag
        _selectedServerNameFlow.value = name
        _selectedServerUrlFlow.value = url
        _selectedServerCategoryFlow.value = category

        SelectedServerStore.selectedServerId = id
        SelectedServerStore.selectedServerFlag = flag
        SelectedServerStore.selectedServerName = name
        SelectedServerStore.selectedServerUrl = url
        SelectedServerStore.selectedServerCategory = category


        // The applied fields are set only here, so they record the last server the user chose
        // explicitly. syncSelectedServerDetails and the init restore change only the selected
        // fields.
        SelectedServerStore.appliedServerId = id
        SelectedServerStore.appliedServerFlag = flag
        SelectedServerStore.appliedServerName = name
        SelectedServerStore.appliedServerUrl = url
        SelectedServerStore.appliedServerCategory = category
        sharedPreferenceManager.saveSelectedServerDetails(
            id,
            flag,
            name,
            url,
            category
        )
    }

    /**
     * Marks whether a loading operation is in progress.
     */
    fun setLoading(isLoading: Boolean) {
        loadingFlow.update { isLoading }
    }

    /**
     * Starts or resets a coroutine that removes a cached server config
     * once its expiry time has passed.
     */
    fun startExpiryTimer(serverId: String) {
        // Cancelling first means a restarted timer never leaves two coroutines racing to remove
        // the same entry; the latest call always owns the slot in cacheTimers.
        cacheTimers[serverId]?.cancel()
        f_2.logDebug(this, "Starting timer for serverId=$serverId")
        cacheTimers[serverId] = viewModelScope.launch {
            // If the entry vanished before the coroutine ran, the timer exits without touching
            // cacheTimers, so its Job stays in the map until the next start or onCleared.
            val expiryTime = serverCache[serverId]?.expiryTime ?: return@launch
            // If the stored expiry has already passed, the delay is zero or negative and returns
            // at once, so the entry is dropped on the next dispatch. The expiry is read inside the
            // coroutine, so it reflects the cache at the moment the timer runs, not when it was
            // started.
            delay(expiryTime - System.currentTimeMillis())
            serverCache.remove(serverId)
            cacheTimers.remove(serverId)
        }
        f_2.logDebug(this, "Timer started for serverId=$serverId, active timers=${cacheTimers.keys}")
    }

    /**
     * Cancels the pending reset job and moves the reset state to [ResetState].
     */
    fun cancelPendingReset() {
        resetJob?.cancel()
        _resetState.value = ResetState
    }

    /**
     * Cleans up coroutine jobs, saves server cache to preferences and
     * unregisters the preference listener when the ViewModel is destroyed.
     */
    override fun onCleared() {
        resetJob?.cancel()
        cacheTimers.values.forEach { it.cancel() }
        cacheTimers.clear()
        // The cache is saved after the timers are cancelled, so no timer can remove an entry while
        // it is being written out.
        saveCacheToPrefs()
        sharedPreferenceManager.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    /**
     * Reloads the selected server details from shared preferences into local state and the global store.
     */
    fun syncSelectedServerDetails() {
        val id = sharedPreferenceManager.getSelectedServerId()
        val flag = sharedPreferenceManager.getSelectedServerFlag()
        val name = sharedPreferenceManager.getSelectedServerName()
        val url = sharedPreferenceManager.getSelectedServerUrl()
        val category = sharedPreferenceManager.getSelectedServerCategory()
        _selectedServerIdFlow.value = id
        _selectedServerFlagFlow.value = flag
        _selectedServerNameFlow.value = name
        _selectedServerUrlFlow.value = url
        _selectedServerCategoryFlow.value = category

        SelectedServerStore.selectedServerId = id
        SelectedServerStore.selectedServerFlag = flag
        SelectedServerStore.selectedServerName = name
        SelectedServerStore.selectedServerUrl = url
        SelectedServerStore.selectedServerCategory = category
        f_2.logDebug(this, "Synced selected server details: id=$id, flag=$flag, name=$name, url=$url, category=$category")
    }

    /** The current server list state: EmptyServerState, RegisterAudioSuccess(servers) or RegisterAudioError. */
    fun getServers(): Any = _serverListState.value

    fun getSelectedServerName(): String? = _selectedServerNameFlow.value

    fun getSelectedServerFlag(): String? = _selectedServerFlagFlow.value

    /** Strength (0 unmeasured, 1 best to 3) of the listed server named [name]; 0 when it is not listed. */
    fun getServerStrengthByName(name: String): Int {
        val servers = (_serverListState.value as? RegisterAudioSuccess<*>)?.data as? List<*> ?: return 0
        return servers.filterIsInstance<ServerResponse>().find { it.name == name }?.strength ?: 0
    }

    fun setCategoryIndex(index: Int) {
        _categoryIndexFlow.value = index
    }

    /**
     * Keeps the current selection when it is usable, otherwise picks a random server
     * allowed by the user's subscription.
     */
    fun autoSelectServer(
        servers: List<ServerResponse>
    ) {
        // A complete selection in the global store wins, even if it is a Pro server and the user
        // has no subscription.
        if (SelectedServerStore.selectedServerId?.isNotEmpty() == true &&
            SelectedServerStore.selectedServerFlag?.isNotEmpty() == true &&
            SelectedServerStore.selectedServerName?.isNotEmpty() == true &&
            SelectedServerStore.selectedServerCategory?.isNotEmpty() == true &&
            SelectedServerStore.selectedServerUrl?.isNotEmpty() == true
        ) {
            // Restore selected server details from the global store
            _selectedServerIdFlow.value = SelectedServerStore.selectedServerId
            _selectedServerFlagFlow.value = SelectedServerStore.selectedServerFlag
            _selectedServerNameFlow.value = SelectedServerStore.selectedServerName
            _selectedServerUrlFlow.value = SelectedServerStore.selectedServerUrl
            _selectedServerCategoryFlow.value = SelectedServerStore.selectedServerCategory
            return
        } else if (
            selectedServerNameView.value?.isNotEmpty() == true &&
            selectedServerUrlView.value?.isNotEmpty() == true &&
            selectedServerFlagView.value?.isNotEmpty() == true &&
            isSelectedServerPro(servers) == false
        ) {
            return
        }

        // Auto-select a random server: prefer Pro servers if subscription active, else free servers.
        val hasSubscription = sharedPreferenceManager.getIsSubscriptionActive()
        val availableServers = if (hasSubscription) {
            // Filter Pro servers whose type contains Global/Game/Stream
            val usableProServers = servers.filter { server ->
                server.subsLevel == "Pro" &&
                        server.type?.any { t ->
                            t.equals("Global", ignoreCase = true) ||
                                    t.equals("Game", ignoreCase = true) ||
                                    t.equals("Stream", ignoreCase = true)
                        } == true
            }
            // If no Pro server carries a Global, Game or Stream type, any server in the list may
            // be chosen, Pro or not.
            usableProServers.ifEmpty { servers } // fallback
        } else {
            // A free user with only Pro servers gets an empty list, and the selection is left
            // unchanged.
            servers.filter { it.subsLevel != "Pro" }
        }

        if (availableServers.isNotEmpty()) {
            val randomServer = availableServers.random()
            // This maps the category index to a name. An index outside 0 to 8 falls back to
            // "Global". Note that index 2 maps to "Games", while the Pro filter above checks for
            // "Game".
            val defaultCategory = when (_categoryIndexFlow.value) {
                0 -> "Global"
                1 -> "Stream"
                2 -> "Games"
                3 -> "Amnezia"
                4 -> "Tor"
                5 -> "Hysteria"
                6 -> "Salamander"
                7 -> "Sdwan"
                8 -> "MultiHop"
                else -> "Global"
            }
            // This check is case sensitive, unlike the Pro filter. When the server lacks the
            // category, its first listed type is used, or the default category if it has no types.
            val selectedCategory = if (randomServer.type?.contains(defaultCategory) == true) {
                defaultCategory
            } else {
                randomServer.type?.firstOrNull() ?: defaultCategory
            }
            applySelectedServer(
                randomServer.id,
                randomServer.flag,
                randomServer.name,
                randomServer.url,
                selectedCategory
            )
            Log.d(
                "ServerViewModel",
                "Switched ${
                    if (sharedPreferenceManager.getIsSubscriptionActive() && randomServer.subsLevel == "Pro")
                        "to random pro server"
                    else if (!sharedPreferenceManager.getIsSubscriptionActive()) "to free server"
                    else "to random server"
                }: ${randomServer.name} with category: $selectedCategory"
            )
        }
    }

    companion object {

        fun updateSubscriptionState(
            viewModel: ServerViewModel,
            subscriptionState: String
        ) {
            viewModel.viewModelScope.launch {
            }
        }

        fun mergeServerStrengths(
            viewModel: ServerViewModel,
            servers: List<ServerResponse>,
            strengthList: List<ServerStrengthData>
        ): List<ServerResponse> {
            // Merge server strength data into the server list.
            return servers.map { server ->
                val data = strengthList.find { it.id == server.id }
                val cpuAvg = data?.cpuAvg
                // Lower average CPU load gives a better rating; 0 means no data
                val energyRating = when {
                    // Example ratings: cpuAvg 20.0 gives 1, 35.0 gives 2, 54.9 gives 2, and 55.0
                    // or more gives 3. A server with no strength entry gets 0 and a cpuAvg of 0.0.
                    cpuAvg == null -> 0

                    cpuAvg < 35.0 -> 1
                    cpuAvg < 55.0 -> 2
                    else -> 3
                }
                server.copy(strength = energyRating, strengthValue = data?.cpuAvg ?: .0)
            }.toMutableList()
        }

        /**
         * Reports to analytics when upstream or downstream traffic stays at zero
         * for longer than [zeroTrafficTimeoutMs].
         */
        fun checkZeroBandwidth(
            viewModel: ServerViewModel,
            upstreamBandwidth: Long,
            downstreamBandwidth: Long
        ) {
            val selectedName = viewModel.selectedServerNameView
            val timeoutMs = viewModel.zeroTrafficTimeoutMs
            val currentTime = System.currentTimeMillis()
            // This fires once per zero period. The flag is set when the report is sent and cleared
            // only when traffic returns. For example, with the default 30,000 ms timeout, a zero
            // reading at 29,999 ms after the last activity sends nothing, and one at 30,000 ms
            // reports.
            if (upstreamBandwidth == 0L && !viewModel.upstreamZeroReported) {
                if (currentTime - viewModel.lastUpstreamActivity >= timeoutMs) {
                    f_2.logDebug(viewModel, "Detected zero upstream bandwidth for over $timeoutMs ms")
                    viewModel.vpnAnalyticsDelegate.updateBandwidthMonitoring(
                        upstreamBandwidth,
                        downstreamBandwidth,
                        selectedName.value ?: "unknown"
                    )
                    viewModel.upstreamZeroReported = true
                }
            } else if (upstreamBandwidth > 0) {
                viewModel.lastUpstreamActivity = currentTime
                viewModel.upstreamZeroReported = false
            }

            val currentTimeDown = System.currentTimeMillis()
            if (downstreamBandwidth == 0L && !viewModel.downstreamZeroReported) {
                if (currentTimeDown - viewModel.lastDownstreamActivity >= timeoutMs) {
                    f_2.logDebug(viewModel, "Detected zero downstream bandwidth for over $timeoutMs ms")
                    // The first argument is the last recorded rx value, not the current upstream
                    // reading, unlike the upstream report above.
                    viewModel.vpnAnalyticsDelegate.updateBandwidthMonitoring(
                        viewModel.lastTrafficStats.rx,
                        downstreamBandwidth,
                        selectedName.value ?: "unknown"
                    )
                    viewModel.downstreamZeroReported = true
                }
            } else if (downstreamBandwidth > 0) {
                viewModel.lastDownstreamActivity = currentTimeDown
                viewModel.downstreamZeroReported = false
            }
        }
    }

    // VPN home screen: the members VpnConnectionFragment calls.

    private val _subscriptionState = MutableStateFlow("AD")
    /** "SUBSCRIBED", "TRIAL" or "AD" (no plan), as the billing results say. */
    val subscriptionState: StateFlow<String> = _subscriptionState.asStateFlow()

    private val _reconnectRequest = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    /** true asks the home screen to connect again to the selected server. */
    val reconnectRequest: SharedFlow<Boolean> = _reconnectRequest.asSharedFlow()

    private val _isConnectionUnstable = MutableStateFlow(false)
    /** true while the tunnel is up but moved no traffic for the zero-traffic timeout. */
    val isConnectionUnstable: StateFlow<Boolean> = _isConnectionUnstable.asStateFlow()

    private val _vpnActive = MutableStateFlow(false)
    private val _bandwidth = MutableStateFlow(BandwidthUsage(0L, 0L))
    /** Bytes sent and received through the tunnel since it came up. */
    val flow: StateFlow<BandwidthUsage> = _bandwidth.asStateFlow()
    val bandwidthUsage: BandwidthUsage get() = _bandwidth.value
    val selectedServerAddress: StateFlow<String?> get() = selectedServerUrlView
    private var statsJob: Job? = null
    private var bandwidthStartListener: ((String, String) -> Unit)? = null

    /** Shows the saved server list and selection; picks a server when none is usable. */
    fun initialize() {
        restoreServerList()
        if (selectedServerNameView.value.isNullOrEmpty() || selectedServerUrlView.value.isNullOrEmpty()) {
            selectServerFromCache(sharedPreferenceManager.cachedServerList)
        }
    }

    fun refreshVpnActiveStatus() {
        _vpnActive.value = RealTimeVpnMonitor.isVpnConnected()
    }

    fun updateSubscriptionState(subscriptionState: String) {
        _subscriptionState.value = subscriptionState
    }

    /** Guidance is due when there is no server to connect to: nothing selected and nothing cached. */
    fun shouldShowServerGuidance(cachedServers: List<ServerResponse>?): Boolean =
        cachedServers.isNullOrEmpty() && selectedServerUrlView.value.isNullOrEmpty()

    fun selectServerFromCache(cachedServers: List<ServerResponse>?) {
        if (!cachedServers.isNullOrEmpty()) autoSelectServer(cachedServers)
    }

    /** [listener] gets (event name, server name) when traffic monitoring starts. */
    fun setBandwidthStartListener(listener: (String, String) -> Unit) {
        bandwidthStartListener = listener
    }

    /** Reads the tunnel's byte counters every second into [flow] until [stopStatsMonitoring]. */
    fun startStatsMonitoring() {
        if (statsJob?.isActive == true) return
        bandwidthStartListener?.invoke("bandwidth_monitoring_started", selectedServerNameView.value ?: "unknown")
        statsJob = viewModelScope.launch(Dispatchers.Default) {
            while (true) {
                val backend = VgepApplication.getInstance().backend
                val tunnel = backend?.activeTunnel
                if (backend != null && tunnel != null && backend.getState(tunnel) == TunnelState.UP) {
                    val stats = backend.getStatistics(tunnel)
                    val rxDelta = stats.totalRxBytes - lastTrafficStats.rx
                    val txDelta = stats.totalTxBytes - lastTrafficStats.tx
                    lastTrafficStats = TrafficStats(stats.totalRxBytes, stats.totalTxBytes)
                    _bandwidth.value = BandwidthUsage(upload = stats.totalTxBytes, download = stats.totalRxBytes)
                    checkZeroBandwidth(this@ServerViewModel, txDelta, rxDelta)
                    _isConnectionUnstable.value = upstreamZeroReported || downstreamZeroReported
                }
                delay(1000)
            }
        }
    }

    fun stopStatsMonitoring() {
        statsJob?.cancel()
        statsJob = null
        lastTrafficStats = TrafficStats(0L, 0L)
        _isConnectionUnstable.value = false
    }

    // part B (server sheet, proxy)
    /** Loads the server list (cached first, then fresh) into [serverListState]. */
    fun fetchServers() {
        viewModelScope.launch(Dispatchers.IO) { ObserveServersCoroutine(this@ServerViewModel).run(this) }
    }

    /** The sheet's reload button: fetches again even inside the cooldown. */
    suspend fun reloadServers() {
        lastUpdateTime = 0
        ObserveServersCoroutine(this).run(viewModelScope)
    }

    /** Keeps a proxy the server issued for [serverId] until [expiryTime], also across restarts. */
    fun cacheServerDetails(serverId: String, details: ServerDetailsResponse, expiryTime: Long) {
        serverCache[serverId] = ServerCacheEntry(details, expiryTime)
        startExpiryTimer(serverId)
        saveCacheToPrefs()
    }

    /**
     * Times one reachability probe per listed server and rates it for the list's speed icon:
     * 1 fast (under 150 ms), 2 medium, 3 slow; unreachable servers keep their rating.
     */
    suspend fun pingServers() {
        val servers = (_serverListState.value as? RegisterAudioSuccess<*>)?.data as? List<*> ?: return
        val rated = servers.filterIsInstance<ServerResponse>().map { server ->
            val started = System.currentTimeMillis()
            val reachable = try {
                java.net.InetAddress.getByName(app.network3.NetworkUtils.extractHost(server.url)).isReachable(1500)
            } catch (e: Exception) {
                false
            }
            val elapsed = System.currentTimeMillis() - started
            if (!reachable) server else server.copy(strength = if (elapsed < 150) 1 else if (elapsed < 400) 2 else 3)
        }
        _serverListState.value = RegisterAudioSuccess(rated.toMutableList())
    }

    /** Advanced protection's disconnect: brings the active tunnel down. */
    fun disconnectVpn() {
        viewModelScope.launch(Dispatchers.IO) {
            val backend = VgepApplication.getInstance().backend ?: return@launch
            backend.activeTunnel?.let { backend.setState(it, TunnelState.DOWN, null) }
        }
    }
}

/** Tunnel traffic in bytes: [upload] sent, [download] received. */
data class BandwidthUsage(val upload: Long, val download: Long)

/*
 * Picks a reachable VPN server and starts the connection once the handshake monitoring service is
 * up. The usual path begins with startHandshakeService. It checks notification permission, then
 * starts or binds the service, and calls findFirstWorkingServer if the service then reports
 * running. That method filters the cached list by subscription, pings servers in order, stores the
 * first one that answers and launches connectVpn in the class's own scope, where connectVpn opens
 * or reuses a tracking session and hands off to vpnConnectionManager. handleVpnError goes the
 * other way, publishing the error and stopping the service and the pending connect job, with
 * handshakeJob and handshakeId as the state these methods share.
 */
package com.mirera.vpn

import com.bumptech.glide.f_2

import app.analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.vgep.Application
import app.vpn.BypassListProvider
import crash.CrashReporter
import helper.AiVpnTimerServiceHelper
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network3.NetworkUtils
import repository.ServerRepository
import billing.SelectedServerStore
import shared.backend.BandwidthStats
import app.vpn.analytics.VpnAnalyticsDelegate

/**
 * Each instance owns its own coroutine scope, so connect jobs launched here outlive the suspend
 * call that started them.
 */
class VpnServiceController(
    context: Context,
    internal val sharedPreferenceManager: SharedPreferenceManager,
    private val vpnPerformanceTracker: VpnPerformanceTracker,
    configUtil: BypassListProvider,
    vpnTimerManager: VpnTimerManager,
    logAnalytics: AnalyticsTracker,
    serverRepository: ServerRepository,
    vpnAnalyticsDelegate: VpnAnalyticsDelegate,
) {

    /**
     * Session id from vpnPerformanceTracker; connectVpn sets it only while it is null, and none of
     * the methods here clear it, so later connects reuse the same session.
     */
    var handshakeId: String? = null
    /**
     * Must be assigned before a connect job runs connectVpn; reading it earlier throws
     * UninitializedPropertyAccessException inside that job.
     */
    lateinit var vpnConnectionManager: VpnConnectionManager

    /**
     * Holds the single pending connect coroutine; findFirstWorkingServer cancels the old one
     * before launching a new one, and both teardown paths cancel and clear it.
     */
    private var handshakeJob: Job? = null

    /**
     * tryEmit never suspends here: with no collectors only the replay slot keeps the latest error,
     * and with collectors up to six undelivered errors are buffered before further ones make
     * tryEmit return false.
     */
    private val serverSwitchEvents = MutableSharedFlow<Error>(replay = 1, extraBufferCapacity = 5)
    private val eventFlow = serverSwitchEvents.asSharedFlow()
    private val stateFlow =
        MutableStateFlow(false).asStateFlow()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its other children;
     * Dispatchers.Main means launched connects start on the main thread.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main + ScopeExceptionHandler(this))

    /**
     * Built from the constructor context; startHandshakeService later casts its context back to
     * Context to query notifications and start the service.
     */
    internal val serviceHelper = AiVpnTimerServiceHelper(context)

    /**
     * Tears the current connection down completely (monitoring, Hysteria2, VPN) and starts it again
     * on the selected server; false when nothing is selected or the restart failed.
     */
    suspend fun restartConnection(): Boolean = coroutineScope { retryVpnServerSwitch(this) }



    /**
     * Example: the first call with handshakeId null starts a session and records attempt one on
     * it; a second call reuses that id and records attempt two. The preference values are only
     * logged, for comparison with the arguments.
     */
    private suspend fun connectVpn(
        serverUrl: String,
        serverName: String,
        subscriptionLevel: String,
    ) {
        if (handshakeId == null) {
            handshakeId = vpnPerformanceTracker.startSession(
                subscriptionLevel, serverUrl, serverName
            )
        }
        handshakeId?.let { vpnPerformanceTracker.recordAttempt(it) }
        val serverNameSharedPref = sharedPreferenceManager.selectedServerName
        val serverSharedUrlPref = sharedPreferenceManager.selectedServerUrl
        f_2.logDebug(
            this,
            "server name: $serverName | server url: $serverUrl | shared name: $serverNameSharedPref - $serverSharedUrlPref"
        )
        vpnConnectionManager.startVpnService(serverUrl, serverName)
    }

    fun handleVpnError(error: Error) {
        f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager state: $error")
        // The error is published first, so collectors see it even when the teardown below is
        // skipped.
        serverSwitchEvents.tryEmit(error)

        f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager VPN error was detected: $error")
        // Skip stopping the handshake service when the scope's job is already cancelled
        try {
            // Reads the scope's SupervisorJob; when it is cancelled the method returns before
            // stopping the service or cancelling handshakeJob, and an exception in this check
            // falls through to the teardown.
            val isLifecycleActive = !(scope.coroutineContext[Job]?.isCancelled == true)
            if (!isLifecycleActive) {
                f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Lifecycle coroutine is cancelled - skipping handshake service stop")
                return
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Error checking lifecycle coroutine status - proceeding with caution: ${e.message}")
        }

        // Stop the HandShake monitoring service
        try {
            // Every exception is only logged, so callers never see a failure here; if
            // stopHandshakeService throws, handshakeJob stays uncancelled because the cancel comes
            // after it.
            serviceHelper.stopHandshakeService()

            handshakeJob?.cancel()
            handshakeJob = null
            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager performance tracker cleanup method called!")

            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Successfully stopped handshake service on error state")
        } catch (cancellationException: CancellationException) {
            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Cancellation detected while stopping handshake service - ignoring: ${cancellationException.message}")
        } catch (timeoutException: TimeoutException) {
            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Timeout exception detected while stopping handshake service - ignoring: ${timeoutException.message}")
        } catch (e: Exception) {
            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Error stopping handshake service on error state exception: ${e.message}")
        }
    }


    /**
     * Returns with no effect when the cache is empty or nothing fits the subscription; otherwise
     * it pings servers one at a time and ends either by launching a connect or by tearing the
     * handshake service down.
     */
    suspend fun findFirstWorkingServer() {
        val cachedServers = sharedPreferenceManager.cachedServerList
        if (cachedServers.isEmpty()) {
            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager No cached servers available")

            return
        }
        f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Pinging ${cachedServers.size} cached servers to find first working one")
        // Example: cache [A Pro, B Free, C Pro]; a subscriber gets [A, C], a non-subscriber gets
        // [B], and a subscriber with no Pro servers in the cache gets the whole cache.
        val availableServers = if(sharedPreferenceManager.isSubscriptionActive){
                // PRO User: Pick any server (prefer Pro if available, fallback to any)
                cachedServers.filter { it.subsLevel == "Pro" }.ifEmpty { cachedServers }
            }else{
                // FREE User: Only select servers that are NOT labeled as Pro
                cachedServers.filter { it.subsLevel != "Pro" }
        }
        
        if (availableServers.isEmpty()) {
            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager No appropriate servers available for current subscription level")
            return
        }
        // Puts the currently selected server last so a switch tries other servers first. Example:
        // [A, C] with A selected becomes [C, A]; with nothing selected or no match the order stays
        // as it is.
        val moveServerToLastPos = try {
            val currentServerUrl = sharedPreferenceManager.selectedServerUrl
            val currentServerName = sharedPreferenceManager.selectedServerName

            // Safety check for null or empty values - just use original order
            if (currentServerUrl.isNullOrEmpty() && currentServerName.isNullOrEmpty()) {
                f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager No current server selected, using original server order")
                availableServers
            } else {
                // Find current server in the server list with additional safety checks
                val currentServer = availableServers.firstOrNull { server ->
                    try {
                        // A server matches on URL or on name, so either alone is enough; the first
                        // match in list order is the one moved.
                        server.url == currentServerUrl || server.name == currentServerName
                    } catch (e: Exception) {
                        f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Error comparing server details: ${e.message}")
                        false
                    }
                }

                if (currentServer != null) {
                    f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Moving current server '${currentServer.name}' to last position in server list")

                    // Create a new ordered list with the current server at the end
                    try {
                        // Removes every element equal to the match, then appends it once.
                        availableServers.filter { it != currentServer }.plus(currentServer)
                    } catch (e: Exception) {
                        f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Error reordering servers: ${e.message}")
                        availableServers // Return original list if reordering fails
                    }
                } else {
                    f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Current server not found in target servers list, using original order")
                    availableServers
                }
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Error in moveCurrentServerToLastPosition: ${e.message}")
            availableServers
        }
        f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager reordered server list: $moveServerToLastPos")

        var firstWorkingServer: ServerResponse? = null

        // Servers are tried strictly in order and the loop stops at the first reply, so the worst
        // case is one resolve and one ping per server.
        for (server in moveServerToLastPos) {
            try {
                // An empty result means the address did not resolve and the server is skipped; an
                // exception likewise only skips this server.
                val ip = NetworkUtils.resolveAddress(server.url)

                if (ip.isNotEmpty()) {
                    // The ping runs on the IO dispatcher, and the loop waits for it before trying
                    // the next server.
                    val isWorking = withContext(Dispatchers.IO) {
                        NetworkUtils.pingServer(ip)
                    }
                    if (isWorking) {
                        f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Found first working server: ${server.name} (IP: $ip)")
                        firstWorkingServer = server
                        break // Stop pinging once first working server is found
                    } else {
                        f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Server ${server.name} (IP: $ip) not responding")
                    }
                } else {
                    f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Could not resolve IP for server: ${server.name}")
                }
            } catch (e: Exception) {
                f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Error checking server ${server.name}: ${e.message}")
            }
        }

        if (firstWorkingServer != null) {
            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager Connecting to working server: ${firstWorkingServer.name}")
            // A null type becomes Global, as does a toString that throws.
            val category = try {
                firstWorkingServer.type?.toString() ?: "Global"
            } catch (e: Exception) {
                f_2.logDebug(this, "Error converting server type to string: ${e.message}")
                "Global"
            }
            // Example: a subscriber on a Pro server logs pro, a non-subscriber logs free, and a
            // subscriber on the non-Pro fallback list logs neither.
            Log.d(
                "Tallowbrook/ui/VpnServerSwitchManager",
                "Connecting ${if (sharedPreferenceManager.isSubscriptionActive && firstWorkingServer.subsLevel == "Pro") "to working pro server" else if (!sharedPreferenceManager.isSubscriptionActive) "to working free server" else "to working server"}: ${firstWorkingServer.name} with category: $category"
            )
            val id = firstWorkingServer.id
            val flag = firstWorkingServer.flag
            val name = firstWorkingServer.name
            val url = firstWorkingServer.url
            f_2.logDebug(this, "setSelectedServerDetails: $id, $flag, $name, $url, $category")
            // The choice is written both to SelectedServerStore and to preferences, and the two
            // reset flags are cleared before connecting.
            SelectedServerStore.selectedServerId = id
            SelectedServerStore.selectedServerFlag = flag
            SelectedServerStore.selectedServerName = name
            SelectedServerStore.selectedServerUrl = url
            SelectedServerStore.selectedServerCategory = category
            sharedPreferenceManager.saveSelectedServerDetails(id, flag, name, url, category)
            sharedPreferenceManager.shouldResetStoredSessionTime = false
            sharedPreferenceManager.shouldResetBandwidth = false

            // Appends one (download, upload) pair of byte totals; when the analytics manager, its
            // uuid or its stats are missing, the pair is (0, 0).
            var bandWidthHistory = sharedPreferenceManager.bandwidthHistory
            val analyticsManager = Application.getInstance().analyticsManager
            val uuid = analyticsManager?.uuid
            var lastStats: BandwidthStats? = null
            if (analyticsManager != null && uuid != null) {
                lastStats = analyticsManager.getStats(uuid)
            }
            val download = lastStats?.totalRxBytes ?: 0L
            val upload = lastStats?.totalTxBytes ?: 0L
            bandWidthHistory.add(Pair(download, upload))
            sharedPreferenceManager.saveBandwidthHistory(bandWidthHistory)
            // Cancelling first keeps at most one connect coroutine pending from this path. The
            // launched job reads URL and name back from preferences, so it uses what
            // saveSelectedServerDetails stored, with null becoming an empty string.
            handshakeJob?.cancel()
            handshakeJob = scope.launch{
                connectVpn(
                    sharedPreferenceManager.selectedServerUrl.orEmpty(),
                    sharedPreferenceManager.selectedServerName.orEmpty(),
                    if (sharedPreferenceManager.isSubscriptionActive) "Pro" else "Free",
                )
            }
        } else {
            // With no reachable server the monitoring service is stopped and any pending connect
            // cancelled, the same teardown handleVpnError performs.
            serviceHelper.stopHandshakeService()
            
            handshakeJob?.cancel()
            handshakeJob = null
            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager performance tracker cleanup method called!")

            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager No working servers found among ${moveServerToLastPos.size} appropriate servers")
        }
    }
    /**
     * Goes on to findFirstWorkingServer only when the service reports running at the end, so a
     * permission or start failure ends the flow without connecting.
     */
    suspend fun startHandshakeService() {
        f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper Starting HandShake monitoring service")

        val context = serviceHelper.context as Context

        // Notifications must be enabled for our app before the service can be started
        val canStartService = try {
            val notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper Notifications enabled: $notificationsEnabled")
            if (!notificationsEnabled) {
                f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper Notifications are disabled for this app")
                false
            } else {
                // Additional check for POST_NOTIFICATIONS permission (Android 13+)
                val hasNotificationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    try {
                        val permissionState = ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS)
                        f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper POST_NOTIFICATIONS permission state: $permissionState")
                        if (permissionState != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper POST_NOTIFICATIONS permission not granted")
                            false
                        } else {
                            true
                        }
                    } catch (e: Exception) {
                        f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper Error checking POST_NOTIFICATIONS permission: ${e.message}")
                        false
                    }
                } else {
                    true // Always true for API < 33
                }
                if (hasNotificationPermission) {
                    f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper All notification checks passed")
                }
                hasNotificationPermission
            }
        } catch (e: Exception) {
            f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper Error during notification availability check: ${e.message}")
            false
        }

        if (!canStartService) {
            f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper Cannot start service: notifications are not enabled or permission is missing")

        } else {
            // Check if the service is already running
            val isServiceRunning = try {
                serviceHelper.isServiceRunning()
            } catch (e: Exception) {
                f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper Error during service running check: ${e.message}")
                f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper Skipping service start due to service check failure")
                null // Skip all service operation
            }

            when (isServiceRunning) {
                true -> {
                    f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper HandShake monitoring service is already running, only binding to it")
                    serviceHelper.bindService()
                }

                false -> {

                    // Service is not running, start it
                    val serviceIntent = android.content.Intent(
                        context,
                        VpnServerSwitchService::class.java
                    )
                    // Every start path below shares this intent and its action.
                    serviceIntent.action = "com.mirera.vgep.service.START_HANDSHAKE_MONITORING"
                    try {
                        // Use a regular service when a foreground service can't be started
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !serviceHelper.canStartForegroundService()) {
                            f_2.logDebug(
                                serviceHelper,
                                "Tallowbrook/ui/VpnServerSwitchServiceHelper Cannot start foreground service, starting regular service"
                            )
                            context.startService(serviceIntent)
                            serviceHelper.bindService()
                        } else {
                            try {
                                ContextCompat.startForegroundService(context, serviceIntent)
                                serviceHelper.bindForegroundService()
                            } catch (foregroundServiceException: Exception) {
                                f_2.logDebug(
                                    serviceHelper,
                                    "Tallowbrook/ui/VpnServerSwitchServiceHelper Service start exception caught, falling back to regular service: ${foregroundServiceException.message}"
                                )
                                context.startService(serviceIntent)
                                serviceHelper.bindService()
                            }
                        }
                    } catch (e: Exception) {
                        // Reached only when the plain start path itself throws; it tries the plain
                        // start and bind once more.
                        f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper Error starting service: ${e.message}")
                        // Fallback: Try to start as regular service
                        try {
                            f_2.logDebug(serviceHelper, "Tallowbrook/ui/VpnServerSwitchServiceHelper Fallback to regular service start")
                            context.startService(serviceIntent)
                            serviceHelper.bindService()
                        } catch (fallbackException: Exception) {
                            try {
                                f_2.logDebug(
                                    serviceHelper,
                                    "Tallowbrook/ui/VpnServerSwitchServiceHelper Fallback also failed: ${fallbackException.message}"
                                )
                            } catch (loggingException: CancellationException) {
                                f_2.logError(serviceHelper, loggingException)
                                throw loggingException
                            } catch (loggingException: Exception) {
                                f_2.logError(serviceHelper, loggingException)
                                // Report the exception
                                try {
                                    CrashReporter.getInstance().recordException(loggingException)
                                } catch (crashlyticsException: Exception) {
                                }
                            }
                        }
                    }
                }

                null -> {}
            }
        }

        // Runs whatever happened above, so a service already running from earlier still leads into
        // the server search even when the notification checks failed; unlike the first check it is
        // not wrapped, so an exception here reaches the caller.
        if (!serviceHelper.isServiceRunning()) {
            f_2.logDebug(this, "Tallowbrook/ui/VpnServerSwitchManager service wasn't running reason: (permission not granted) | (service exception while starting)")
        } else {
            findFirstWorkingServer()
        }
    }

}

/*
 * Drives the tunnel lifecycle. startVpnService publishes a connecting state, fetches the client
 * config on IO and asks the backend to set a ManagedTunnel UP. The backend then reports state
 * changes to that object, which publishes connected or disconnected states and invokes the
 * callback. stopVpnService stores the reason on the tunnel before setting it DOWN, so the DOWN
 * report carries that reason.
 */
package com.mirera.vpn

import android.content.Context
import android.net.VpnService
import app.analytics.AnalyticsTracker
import app.tunnel.config.TunnelConfigBuilder
import app.vpn.BypassListProvider
import app.vpn.analytics.VpnAnalyticsDelegate
import awgconfig.AmneziaConfig
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.ClientResponse
import com.mirera.vgep.Application
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import protocol.ProtocolType
import repository.ServerRepository
import selector.ProtocolSelector
import shared.backend.BackendState
import shared.backend.ConnectionInfo
import shared.backend.TunnelManager2
import shared.backend.TunnelState
import wgconfig.WireGuardConfig

/**
 * Receives the connection manager's connect reports; VpnAnalyticsBridge(controller) is the one in use,
 * adding what the controller knows of the selected server.
 */
fun interface VpnConnectionAnalytics {
    fun onVpnConnected(serverName: String)
}

/**
 * Connects and disconnects the tunnel: registers the device with the chosen VPN server for its
 * client config, builds the engine config (AmneziaWG for Amnezia servers, WireGuard otherwise) and
 * brings the tunnel up or down on the app's [TunnelManager2]. Tunnel state changes are published as
 * [uiEvents] and through the callback set by [setOnVpnStateChanged].
 */
class VpnConnectionManager(
    private val context: Context,
    private val prefs: SharedPreferenceManager,
    private val analytics: AnalyticsTracker,
    private val tunnelConfigBuilder: TunnelConfigBuilder,
    // Its bypass list reaches the config through tunnelConfigBuilder.
    configUtil: BypassListProvider,
    private val serverRepository: ServerRepository,
    private val analyticsBridge: VpnConnectionAnalytics,
    private val vpnAnalyticsDelegate: VpnAnalyticsDelegate,
) {
    /**
     * SupervisorJob keeps one failed connect attempt from cancelling the scope for later ones;
     * launched blocks, including the state callback, run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * With no replay, a collector sees only states emitted after it subscribes. tryEmit drops a
     * state when 16 are already buffered for a slow collector, and with no collector the state is
     * lost.
     */
    private val events = MutableSharedFlow<VpnUiState>(extraBufferCapacity = 16)

    /** Connecting, connected, disconnecting, disconnected and error states, in the order they happen. */
    val uiEvents: Flow<VpnUiState> = events.asSharedFlow()

    private var stateCallback: ((Boolean) -> Any?)? = null

    /** Called with true once the tunnel is up and with false once it is down or failed to come up. */
    val onVpnStateChanged: ((Boolean) -> Any?)? get() = stateCallback

    fun setOnVpnStateChanged(callback: (Boolean) -> Any?) {
        stateCallback = callback
    }

    /** The tunnel this manager brings up; the engine reports its state changes to it. */
    private inner class ManagedTunnel(private val serverName: String) : ConnectionInfo {
        /**
         * Volatile so a write from the stopping coroutine is seen by whichever thread delivers the
         * state change.
         */
        @Volatile var wasUp = false
        @Volatile var stopReason: String? = null

        override fun getName(): String = TUNNEL_NAME

        override fun onStateChange(newState: TunnelState) {
            Logger.debug(this@VpnConnectionManager, "VpnConnectionManager: tunnel $TUNNEL_NAME is $newState ($serverName)")
            when (newState) {
                TunnelState.UP -> {
                    wasUp = true
                    // The start time is stored before connected is published, so a callback
                    // reacting to it already sees the new value.
                    prefs.setVpnLastStartTime(System.currentTimeMillis())
                    publish(ConnectedState("Connected to $serverName"), true)
                    analyticsBridge.onVpnConnected(serverName)
                }
                // Only a tunnel that was up publishes Disconnected; a DOWN before any UP is left
                // to startVpnService's error path, so the failure is not published twice.
                TunnelState.DOWN -> if (wasUp) {
                    wasUp = false
                    // Example: stopVpnService("user") gives "user"; a DOWN the engine reports on
                    // its own gives "Tunnel closed".
                    publish(DisconnectedState(stopReason ?: "Tunnel closed"), false)
                }
                TunnelState.TOGGLE -> {}
            }
        }
    }

    private fun backend(): TunnelManager2? = Application.getInstance().backend

    private fun publish(state: VpnUiState, connected: Boolean?) {
        events.tryEmit(state)
        if (connected != null) {
            // The callback is read inside the launched block, so one cleared by cleanup before it
            // runs is skipped; a null connected marks an in-between state that only reaches
            // uiEvents.
            scope.launch { stateCallback?.invoke(connected) }
        }
    }

    fun isVpnActive(): Boolean {
        val backend = backend() ?: return false
        val tunnel = backend.activeTunnel ?: return false
        // Example: an active tunnel in TOGGLE gives false; only UP counts.
        return backend.getState(tunnel) == TunnelState.UP
    }

    /**
     * Connects to the server at [serverUrl]: publishes the connecting state and returns, while the
     * registration and the tunnel start run on this manager's scope. Their outcome reaches [uiEvents]
     * and the state callback; failures (no VPN consent, registration refused, a config the engine
     * rejects, a tunnel that does not come up) end in an error state.
     */
    fun startVpnService(serverUrl: String, serverName: String) {
        publish(ConnectingState("Connecting to $serverName"), null)
        scope.launch {
            try {
                val backend = backend() ?: throw IllegalStateException("VPN engine is not ready")
                // prepare returns an intent while the user has not consented to VPN use and null
                // once consent exists; this method never shows that dialog.
                if (VpnService.prepare(context) != null) {
                    throw IllegalStateException("VPN permission not granted")
                }
                val config = withContext(Dispatchers.IO) { fetchConfig(serverUrl) }
                val tunnel = ManagedTunnel(serverName)
                // setState returns the state reached; the UP report itself arrives through
                // ManagedTunnel.onStateChange.
                val state = withContext(Dispatchers.IO) { backend.setState(tunnel, TunnelState.UP, config) }
                if (state != TunnelState.UP) {
                    publish(Error("Failed to establish VPN connection to $serverName"), false)
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation by cleanup neither publishes an error nor tracks an
                // analytics event.
                throw e
            } catch (e: Exception) {
                Logger.debug(this@VpnConnectionManager, "VpnConnectionManager: connect to $serverName failed: ${e.message}")
                analytics.track("vpn_connect_error", mapOf("server_name" to serverName, "error" to (e.message ?: "unknown")))
                publish(Error(e.message ?: "Connection failed"), false)
            }
        }
    }

    /** Registers this device with the server and turns the client config it returns into the engine's config. */
    private suspend fun fetchConfig(serverUrl: String): BackendState {
        val serverType = tunnelConfigBuilder.determineServerType()
        val response = serverRepository.registerClient(serverUrl, tunnelConfigBuilder.getAndroidId(), serverType).execute()
        // A missing body or one of another type, such as on an HTTP 500, throws IOException
        // carrying the status code.
        val client = response.body() as? ClientResponse
            ?: throw IOException("Server registration failed (HTTP ${response.code()})")
        val text = tunnelConfigBuilder.buildConfig(client.clientConfig, TUNNEL_NAME).processedConfig
        // The engine config follows the protocol currently selected, not the server type sent at
        // registration.
        return if (ProtocolSelector(context).currentProtocol() == ProtocolType.AMNEZIA) {
            BackendState(amneziaConfig = AmneziaConfig.parse(text))
        } else {
            BackendState(wireGuardConfig = WireGuardConfig.parse(text))
        }
    }

    /**
     * Takes the tunnel down (the session's usage is recorded first, while its counters can still be
     * read), then runs [onStopComplete]; with no tunnel up it only runs [onStopComplete].
     */
    suspend fun stopVpnService(reason: String, onStopComplete: suspend () -> Unit = {}) {
        val backend = backend()
        val tunnel = backend?.activeTunnel
        if (backend != null && tunnel != null) {
            Logger.debug(this, "VpnConnectionManager: stopping VPN ($reason)")
            publish(Disconnecting(reason), null)
            vpnAnalyticsDelegate.trackVpnUsage()
            (tunnel as? ManagedTunnel)?.stopReason = reason
            // The backend's current config is passed with DOWN; a tunnel this manager did not
            // create gets no stop reason.
            withContext(Dispatchers.IO) { backend.setState(tunnel, TunnelState.DOWN, backend.activeConfig) }
        }
        // Runs whether or not a tunnel was stopped, and only after setState has returned.
        onStopComplete()
    }

    /** Drops the state callback and pending deliveries; the tunnel itself is left as it is. */
    fun cleanup() {
        stateCallback = null
        // Cancels pending callback deliveries and running connect attempts, but the scope itself
        // stays usable for later launches.
        scope.coroutineContext.cancelChildren()
    }

    private companion object {
        /** Interface and session name of the app's tunnel. */
        const val TUNNEL_NAME = "vgep"
    }
}

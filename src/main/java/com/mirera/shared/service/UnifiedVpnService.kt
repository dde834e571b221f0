/*
 * Hosts the VPN tunnel for whichever engine owns it, and hands the running instance to waiters
 * through a shared future. Each start completes serviceReady with this instance. The caller then
 * records its engine, protocol, tunnel and handle with setActiveBackend, which also starts session
 * tracking. clearActiveBackend undoes that and stops the service. onDestroy swaps in a fresh
 * future so later waiters get the next instance, and stateLock guards every completion and swap of
 * serviceReady.
 */
package com.mirera.shared.service

import android.content.Intent
import android.net.VpnService
import com.mirera.vgep.Application
import com.mirera.vgep.repository.onVpnTimeMapEnded
import com.mirera.vgep.repository.onVpnTimeMapStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import protocol.ProtocolType
import shared.backend.ConnectionInfo
import java.util.concurrent.CompletableFuture

/**
 * The VpnService both tunnel engines run in (TunnelManager2 starts it, waits for [serviceReady],
 * builds the interface on it, then records the engine that owns the tunnel).
 */
class UnifiedVpnService : VpnService() {

    @Volatile var activeBackend: Any? = null
        private set
    @Volatile var activeProtocol: ProtocolType? = null
        private set
    @Volatile var activeTunnel: ConnectionInfo? = null
        private set
    /**
     * Holds -1 while no tunnel is recorded; setActiveBackend stores the engine's handle and
     * clearActiveBackend puts -1 back.
     */
    @Volatile var tunnelHandle = -1
        private set

    /** Each start, also one that finds the service running, answers the wait of that start. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A CompletableFuture completes only once, so a repeated start of the same instance leaves
        // the stored value as it is.
        synchronized(stateLock) { serviceReady.complete(this) }
        // START_STICKY asks the system to recreate the service if its process is killed while the
        // service is started.
        return START_STICKY
    }

    /** Records the session's time and traffic while a tunnel runs (the app's SessionTracker). */
    private val sessionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun setActiveBackend(backend: Any, protocol: ProtocolType, tunnel: ConnectionInfo, handle: Int) {
        activeBackend = backend
        activeProtocol = protocol
        activeTunnel = tunnel
        tunnelHandle = handle
        // The fields are assigned before the launch, so the tracker reads the new tunnel rather
        // than the previous one.
        sessionScope.launch { Application.get().sessionTracker.onVpnTimeMapStarted(this) }
    }

    /** The tunnel is down: nothing runs in this service any more, so it stops. */
    fun clearActiveBackend() {
        activeBackend = null
        activeProtocol = null
        activeTunnel = null
        tunnelHandle = -1
        sessionScope.launch { Application.get().sessionTracker.onVpnTimeMapEnded(this, this@UnifiedVpnService) }
        stopSelf()
    }

    override fun onDestroy() {
        synchronized(stateLock) {
            // The future is replaced only while it still holds this instance. Waiters never
            // receive a destroyed service, and a newer instance's completion is left untouched.
            if (serviceReady.getNow(null) === this) serviceReady = CompletableFuture()
        }
        super.onDestroy()
    }

    companion object {
        @JvmField val stateLock = Any()

        /** Completed with the running service at each start; replaced before each start. */
        @JvmField var serviceReady = CompletableFuture<UnifiedVpnService>()
    }
}

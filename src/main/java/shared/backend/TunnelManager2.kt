/*
 * Keeps at most one running VPN tunnel and runs it through either an AmneziaWG or a WireGuard
 * native backend, as chosen by the protocol selector. setState is the entry point. It resolves
 * TOGGLE, tears down any live tunnel through stopTunnel, and then calls startTunnel. startTunnel
 * starts UnifiedVpnService in the foreground, waits for it, fills a VpnService.Builder through
 * applyConfig, establishes the TUN interface and passes its detached descriptor to the native
 * turn-on call. The four active fields and tunnelHandle are shared state: startTunnel sets them
 * only once a native handle is valid, and the DOWN path of setState clears them. getStatistics
 * reads that same handle and protocol to parse the native text dump into per-peer counters.
 */
package shared.backend

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.system.OsConstants
import android.util.Log
import awg.AmneziaBackend
import awgconfig.AmneziaPeer
import awgcrypto.AmneziaPublicKey
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.shared.service.UnifiedVpnService
import com.wireguard.android.backend.GoBackend
import protocol.ProtocolType
import selector.ProtocolSelector
import vpn.ServiceWaiter
import wgconfig.WireGuardPeer
import wgcrypto.WireguardPublicKey
import java.util.Optional
import java.util.concurrent.CompletableFuture
import com.mirera.vgep.model.ObservableTunnel
import util.ObservableSortedKeyedArrayList

class TunnelManager2(
    private val context: Context,
    private val protocolSelector: ProtocolSelector
) : Backend {

    /**
     * Set only after a native start succeeds, and cleared by the DOWN path of setState. stopTunnel
     * alone leaves it set, which is why getState also checks tunnelHandle.
     */
    var activeTunnel: ConnectionInfo? = null
        private set
    var activeConfig: TunnelConfig? = null
        private set
    /**
     * -1 means no native tunnel is running. Any non-negative value is a handle returned by
     * awgTurnOn or wgTurnOn, and getState, getStatistics and stopTunnel all compare against -1.
     */
    private var tunnelHandle: Int = -1
    /**
     * The protocol that owns tunnelHandle. stopTunnel and getStatistics dispatch on it rather than
     * on the selector, because the selector may have changed since the tunnel started.
     */
    private var activeProtocol: ProtocolType? = null

    /**
     * Both backends are built on the first .value read, in startTunnel or getVersion, so a
     * protocol that is never used never constructs its backend.
     */
    private val amneziaBackend = lazy { AmneziaBackend(context) }
    private val wireGuardBackend = lazy { GoBackend(context) }

    /**
     * Needs both a matching name and a live handle. For example, if activeTunnel is named "a" but
     * a failed restart left the handle at -1, asking about "a" gives DOWN.
     */
    override fun getState(tunnel: ConnectionInfo): TunnelState {
        return if (activeTunnel?.name == tunnel.name && tunnelHandle != -1) {
            TunnelState.UP
        } else {
            TunnelState.DOWN
        }
    }

    /**
     * The protocol is read from the selector once per call, and the same value drives both the
     * switch check and startTunnel.
     */
    override fun setState(tunnel: ConnectionInfo, state: TunnelState, config: TunnelConfig?): TunnelState {
        val protocolToUse = protocolSelector.currentProtocol()
        Log.d("Shared/SharedGoBackend", "setState called: tunnel=${tunnel.name}, state=$state, protocol=$protocolToUse, active=$activeProtocol")

        val current = getState(tunnel)
        // TOGGLE flips the current state: a tunnel that getState reports as UP is taken DOWN, and
        // any other tunnel is brought UP.
        val toggledState = if (state == TunnelState.TOGGLE) {
            if (current == TunnelState.UP) TunnelState.DOWN else TunnelState.UP
        } else {
            state
        }

        // The call is a no-op when both the target state and the config equal what is already
        // active, or when DOWN is asked for a tunnel other than the active one. Asking for UP with
        // a different config falls through and starts again.
        if (toggledState == current && (config == activeConfig || (toggledState == TunnelState.DOWN && activeTunnel?.name != tunnel.name))) {
            Log.d("Shared/SharedGoBackend", "No state change needed, returning current state")
            return current
        }

        return when (toggledState) {
            TunnelState.DOWN -> {
                Log.d("Shared/SharedGoBackend", "Setting tunnel DOWN: ${tunnel.name}")
                // The native stop is skipped when no handle is live, but the service stop and the
                // field reset below still run.
                if (tunnelHandle != -1) {
                    stopTunnel()
                }

                // Stop the UnifiedVpnService
                try {
                    // Waits at most 1000 ms for the service. A null or a thrown exception only
                    // skips stopSelf, so the fields below are still cleared.
                    val serviceToStop = ServiceWaiter.awaitService(1000L)
                    if (serviceToStop != null) {
                        Log.d("Shared/SharedGoBackend", "Stopping UnifiedVpnService")
                        serviceToStop.stopSelf()
                    }
                } catch (e: Exception) {
                    Log.w("Shared/SharedGoBackend", "Error stopping service", e)
                }

                // Once all four fields are cleared, getState reports DOWN for every tunnel and
                // getStatistics returns empty stats.
                activeTunnel = null
                activeConfig = null
                activeProtocol = null
                tunnelHandle = -1
                tunnel.onStateChange(TunnelState.DOWN)
                TunnelState.DOWN
            }
            else -> {
                // A live tunnel is torn down first. On a protocol switch the calling thread then
                // sleeps 200 ms before the new start.
                if (activeProtocol != null && activeProtocol != protocolToUse && tunnelHandle != -1) {
                    Log.d("Shared/SharedGoBackend", "Protocol switch detected (${activeProtocol} -> $protocolToUse), tearing down old connection")
                    stopTunnel()
                    Thread.sleep(200)
                    Log.d("Shared/SharedGoBackend", "Protocol switch cleanup delay completed")
                } else if (tunnelHandle != -1) {
                    // Restarting with the same protocol stops the old native tunnel with no delay.
                    stopTunnel()
                }

                try {
                    // A null config throws NullPointerException here. The catch below handles it,
                    // so asking for UP without a config yields DOWN.
                    startTunnel(tunnel, config!!, protocolToUse)
                    TunnelState.UP
                } catch (e: Exception) {
                    Log.e("Shared/SharedGoBackend", "Failed to establish VPN connection", e)
                    // By this point any earlier tunnel has already been stopped, so tunnelHandle
                    // is -1 and getState answers DOWN even though activeTunnel may still name the
                    // old tunnel.
                    tunnel.onStateChange(TunnelState.DOWN)
                    TunnelState.DOWN
                }
            }
        }
    }

    /**
     * Only the active tunnel with a live handle gets data. Any other tunnel receives an empty
     * BandwidthStats.
     */
    override fun getStatistics(tunnel: ConnectionInfo): BandwidthStats {
        if (activeTunnel?.name != tunnel.name || tunnelHandle == -1) {
            return BandwidthStats()
        }

        // A live handle with no recorded protocol also yields empty stats, because the backend to
        // query is then unknown.
        val protocol = activeProtocol ?: return BandwidthStats()
        val stats = BandwidthStats()

        when (protocol) {
            ProtocolType.AMNEZIA -> {
                // The native call returns the device state as key=value lines. A null result ends
                // the method with empty stats.
                val config = org.amnezia.awg.GoBackend.awgGetConfig(tunnelHandle)
                if (config == null) {
                    return stats
                }
                // These accumulators hold the counters of the peer being read and are reset each
                // time a new public_key line starts the next peer.
                var publicKey: AmneziaPublicKey? = null
                var rx = 0L
                var tx = 0L
                var handshakeMask = 0L

                // Each public_key= line first flushes the previous peer, if any. For example,
                // "public_key=A, rx_bytes=5, public_key=B, tx_bytes=7" adds A with rx 5, then B
                // with tx 7 after the loop.
                for (line in config.split("\n")) {
                    if (line.startsWith("public_key=")) {
                        if (publicKey != null) {
                            stats.addEntry(
                                rx,
                                tx,
                                handshakeMask / 1000,
                                publicKey.toBase64()
                            )
                            rx = 0L
                            tx = 0L
                            handshakeMask = 0L
                        }
                        publicKey = try {
                            // 11 is the length of "public_key=". A key that fails to decode
                            // becomes null, so the counter lines after it are ignored until the
                            // next key.
                            AmneziaPublicKey.fromBase64(line.substring(11))
                        } catch (e: Exception) {
                            null
                        }
                    } else if (line.startsWith("rx_bytes=")) {
                        if (publicKey != null) {
                            // rx is reset before parsing, so a malformed number leaves 0 rather
                            // than the value of an earlier line.
                            rx = 0L
                            try {
                                rx = line.substring(9).toLong()
                            } catch (e: NumberFormatException) {
                            }
                        }
                    } else if (line.startsWith("tx_bytes=")) {
                        if (publicKey != null) {
                            tx = 0L
                            try {
                                tx = line.substring(9).toLong()
                            } catch (e: NumberFormatException) {
                            }
                        }
                    } else if (line.startsWith("last_handshake_time_sec=")) {
                        if (publicKey != null) {
                            try {
                                // handshakeMask accumulates milliseconds: seconds times 1000, plus
                                // nanoseconds divided by 1,000,000. For sec=12 and nsec=750000000
                                // this gives 12000+750=12750, and addEntry receives 12750/1000=12
                                // seconds.
                                handshakeMask += line.substring(24).toLong() * 1000
                            } catch (e: NumberFormatException) {
                            }
                        }
                    } else if (line.startsWith("last_handshake_time_nsec=")) {
                        if (publicKey != null) {
                            try {
                                handshakeMask += line.substring(25).toLong() / 1000000
                            } catch (e: NumberFormatException) {
                            }
                        }
                    }
                }
                // The last peer has no following public_key line to flush it, so it is added here.
                if (publicKey != null) {
                    stats.addEntry(rx, tx, handshakeMask / 1000, publicKey.toBase64())
                }
            }
            ProtocolType.WIREGUARD -> {
                // Same parsing as the AmneziaWG branch, but over the WireGuard backend's dump.
                val config = GoBackend.wgGetConfig(tunnelHandle)
                if (config == null) {
                    return stats
                }
                var publicKey: WireguardPublicKey? = null
                var rx = 0L
                var tx = 0L
                var handshakeMask = 0L

                for (line in config.split("\n")) {
                    if (line.startsWith("public_key=")) {
                        if (publicKey != null) {
                            stats.addEntry(
                                rx,
                                tx,
                                handshakeMask / 1000,
                                publicKey.toBase64()
                            )
                            rx = 0L
                            tx = 0L
                            handshakeMask = 0L
                        }
                        publicKey = try {
                            // WireGuard keys arrive as hex here, whereas the AmneziaWG branch
                            // decodes base64. Both branches report the key in base64.
                            WireguardPublicKey.fromHex(line.substring(11))
                        } catch (e: Exception) {
                            null
                        }
                    } else if (line.startsWith("rx_bytes=")) {
                        if (publicKey != null) {
                            rx = 0L
                            try {
                                rx = line.substring(9).toLong()
                            } catch (e: NumberFormatException) {
                            }
                        }
                    } else if (line.startsWith("tx_bytes=")) {
                        if (publicKey != null) {
                            tx = 0L
                            try {
                                tx = line.substring(9).toLong()
                            } catch (e: NumberFormatException) {
                            }
                        }
                    } else if (line.startsWith("last_handshake_time_sec=")) {
                        if (publicKey != null) {
                            try {
                                handshakeMask += line.substring(24).toLong() * 1000
                            } catch (e: NumberFormatException) {
                            }
                        }
                    } else if (line.startsWith("last_handshake_time_nsec=")) {
                        if (publicKey != null) {
                            try {
                                handshakeMask += line.substring(25).toLong() / 1000000
                            } catch (e: NumberFormatException) {
                            }
                        }
                    }
                }
                if (publicKey != null) {
                    stats.addEntry(rx, tx, handshakeMask / 1000, publicKey.toBase64())
                }
            }
        }

        return stats
    }

    /**
     * Holds the active tunnel's name, or is empty when no tunnel has been brought up.
     */
    override fun getSupportedFeatures(): Set<String> {
        return activeTunnel?.let {
            setOf(it.name)
        } ?: emptySet()
    }

    /**
     * config must be a BackendState, or the cast throws ClassCastException. When both configs are
     * present, each value below is taken from the AmneziaWG one.
     */
    fun applyConfig(builder: VpnService.Builder, config: TunnelConfig, sessionName: String) {
        val prefs = SharedPreferenceManager.getInstance(context)
        builder.setSession(sessionName)

        val state = config as BackendState
        val amneziaConfig = state.amneziaConfig
        val wgConfig = state.wireGuardConfig

        val includedApps = when {
            amneziaConfig != null -> amneziaConfig.iface.includedApplications.toList()
            wgConfig != null -> wgConfig.iface.includedApplications.toList()
            else -> emptyList()
        }

        val excludedApps = when {
            amneziaConfig != null -> amneziaConfig.iface.excludedApplications.toList()
            wgConfig != null -> wgConfig.iface.excludedApplications.toList()
            else -> emptyList()
        }

        // Android's VpnService.Builder throws UnsupportedOperationException once both allowed and
        // disallowed applications are added to one builder. With included applications, every
        // other app already stays outside the VPN.
        if (includedApps.isEmpty()) {
            // Apply subscription-based routing rules
            if (!prefs.isSubscriptionActive && !prefs.speedTestThroughVpnEnabled) {
                // Add current app to disallowed applications to exclude it from VPN routing
                builder.addDisallowedApplication(context.packageName)
            }

            // Excluded apps are applied only when no apps are included, so an included list
            // silently overrides them.
            for (app in excludedApps) {
                builder.addDisallowedApplication(app)
            }
        }

        // A non-empty list here limits the VPN to exactly these packages.
        for (app in includedApps) {
            builder.addAllowedApplication(app)
        }

        val addresses = when {
            amneziaConfig != null -> amneziaConfig.iface.addresses.toList()
            wgConfig != null -> wgConfig.iface.addresses.toList()
            else -> emptyList()
        }

        for (addr in addresses) {
            // Each interface address is added with its prefix length converted to Int for the
            // builder.
            builder.addAddress(addr.address, addr.prefixLength.toInt())
        }

        val dnsServers = when {
            amneziaConfig != null -> amneziaConfig.iface.dnsServers.toList()
            wgConfig != null -> wgConfig.iface.dnsServers.toList()
            else -> emptyList()
        }

        for (dnsServer in dnsServers) {
            // Only the resolved host address string of each DNS server is passed to the builder.
            builder.addDnsServer(dnsServer.hostAddress)
        }

        val searchDomains = when {
            amneziaConfig != null -> amneziaConfig.iface.dnsSearchDomains.toList()
            wgConfig != null -> wgConfig.iface.dnsSearchDomains.toList()
            else -> emptyList()
        }

        for (searchDomain in searchDomains) {
            builder.addSearchDomain(searchDomain)
        }

        var foundAddressWithZeroPrefix = false
        // The routes of every peer are added. Any allowed IP with prefix 0 sets the flag that is
        // checked below.
        for (peer in state.peers()) {
            val allowedIps = when (val peerConfig = peer.config) {
                is WireGuardPeer -> peerConfig.allowedIps.toList()
                is AmneziaPeer -> peerConfig.allowedIps.toList()
                else -> emptyList()
            }

            for (ip in allowedIps) {
                if (ip.prefixLength.toInt() == 0) {
                    foundAddressWithZeroPrefix = true
                }
                builder.addRoute(ip.address, ip.prefixLength.toInt())
            }
        }

        if (!foundAddressWithZeroPrefix || state.peers().size != 1) {
            builder.allowFamily(OsConstants.AF_INET)
            builder.allowFamily(OsConstants.AF_INET6)
        }

        val mtu = when {
            amneziaConfig != null -> amneziaConfig.iface.mtu
            wgConfig != null -> wgConfig.iface.mtu
            else -> Optional.empty<Int>()
        }

        // 1280 is used whenever the chosen interface has no MTU, or when neither config is
        // present.
        builder.setMtu(mtu.orElse(1280))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // setMetered exists only from API 29, which is Build.VERSION_CODES.Q.
            builder.setMetered(false)
        }

        // Puts the TUN descriptor into blocking mode before establish.
        builder.setBlocking(true)
    }

    /** The tunnel brought up last, null once it is down. */
    val currentTunnel: ConnectionInfo? get() = activeTunnel

    /** The running tunnel, under the name the usage readers give it. */
    val uuid: ConnectionInfo? get() = activeTunnel

    /**
     * Same result as getStatistics, under a second name.
     */
    fun getStats(tunnel: ConnectionInfo): BandwidthStats = getStatistics(tunnel)

    /**
     * Throws on every failure instead of returning a status. setState catches these and reports
     * DOWN.
     */
    fun startTunnel(tunnel: ConnectionInfo, config: TunnelConfig, protocol: ProtocolType) {
        Log.d("Shared/SharedGoBackend", "Starting unified service and connecting with protocol: $protocol")

        // A non-null Intent from prepare means the user has not granted VPN consent, so nothing is
        // started.
        if (VpnService.prepare(context) != null) {
            Log.w("Shared/SharedGoBackend", "VPN not authorized")
            throw IllegalStateException("VPN permission not granted")
        }

        // Start the unified VPN service
        synchronized(UnifiedVpnService.stateLock) {
            // serviceReady receives a new CompletableFuture under stateLock before the start
            // request is sent.
            UnifiedVpnService.serviceReady = CompletableFuture()
        }

        context.startForegroundService(
            Intent(context, UnifiedVpnService::class.java)
        )

        // Waits up to 5000 ms. A null result raises IllegalStateException, which leaves the fields
        // untouched.
        val service = ServiceWaiter.awaitService(5000L)
        if (service == null) {
            throw IllegalStateException("UnifiedVpnService failed to start")
        }

        Log.d("Shared/SharedGoBackend", "UnifiedVpnService started successfully")

        // The Builder is an inner class of the running VpnService instance, so it is created only
        // after the wait above succeeds.
        val builder = service.Builder()

        when (protocol) {
            ProtocolType.AMNEZIA -> {
                Log.d("Shared/SharedGoBackend", "Connecting with AmneziaWG protocol")
                val backend = amneziaBackend.value
                // A config of the wrong type, or one without an AmneziaWG part, fails here before
                // the builder is used.
                val amneziaConfig = (config as? BackendState)?.amneziaConfig
                    ?: throw IllegalArgumentException("Invalid config for AmneziaWG")

                applyConfig(builder, config, tunnel.name)
                // A null result from establish means no interface was created, so it is turned
                // into an exception.
                val tun = builder.establish()
                    ?: throw IllegalStateException("Failed to establish TUN interface")

                try {
                    val configString = amneziaConfig.toConfigString()
                    // detachFd passes ownership of the raw descriptor to the native call. A
                    // negative value stops the start.
                    val tunFd = tun.detachFd()
                    if (tunFd < 0) {
                        throw IllegalStateException("Failed to detach TUN file descriptor")
                    }

                    Log.d("Shared/SharedGoBackend", "Calling nativeTurnOn with tunFd=$tunFd")
                    // A negative handle means the native start failed, and it is reported through
                    // the message below.
                    val handle = org.amnezia.awg.GoBackend.awgTurnOn(tunnel.name, tunFd, configString)

                    if (handle < 0) {
                        throw IllegalStateException("Failed to activate AmneziaWG tunnel: $handle")
                    }

                    // All four fields are written together and only after the handle is valid, so
                    // the fields describe a tunnel only when it has actually started.
                    tunnelHandle = handle
                    activeTunnel = tunnel
                    activeConfig = config
                    activeProtocol = ProtocolType.AMNEZIA

                    // protect keeps the tunnel's own IPv4 and IPv6 sockets outside the VPN, so
                    // encrypted packets are not routed back into the tunnel.
                    service.protect(org.amnezia.awg.GoBackend.awgGetSocketV4(handle))
                    service.protect(org.amnezia.awg.GoBackend.awgGetSocketV6(handle))

                    // The service receives the backend and handle. stopTunnel later calls
                    // clearActiveBackend to undo this.
                    service.setActiveBackend(backend, ProtocolType.AMNEZIA, tunnel, handle)
                    Log.d("Shared/SharedGoBackend", "AmneziaWG connection established successfully, handle=$handle")
                    tunnel.onStateChange(TunnelState.UP)
                } catch (e: Exception) {
                    // The interface is closed and the exception rethrown, so setState's catch
                    // reports DOWN.
                    tun.close()
                    throw e
                }
            }
            ProtocolType.WIREGUARD -> {
                Log.d("Shared/SharedGoBackend", "Connecting with WireGuard protocol")
                // Mirrors the AmneziaWG branch step by step, but with GoBackend's wg calls and
                // wireGuardConfig.
                val backend = wireGuardBackend.value
                val wireGuardConfig = (config as? BackendState)?.wireGuardConfig
                    ?: throw IllegalArgumentException("Invalid config for WireGuard")

                applyConfig(builder, config, tunnel.name)
                val tun = builder.establish()
                    ?: throw IllegalStateException("Failed to establish TUN interface")

                try {
                    val configString = wireGuardConfig.toConfigString()
                    val tunFd = tun.detachFd()
                    if (tunFd < 0) {
                        throw IllegalStateException("Failed to detach TUN file descriptor")
                    }

                    Log.d("Shared/SharedGoBackend", "Calling nativeTurnOn with tunFd=$tunFd")
                    val handle = GoBackend.wgTurnOn(tunnel.name, tunFd, configString)

                    if (handle < 0) {
                        throw IllegalStateException("Failed to activate WireGuard tunnel: $handle")
                    }

                    tunnelHandle = handle
                    activeTunnel = tunnel
                    activeConfig = config
                    activeProtocol = ProtocolType.WIREGUARD

                    service.protect(GoBackend.wgGetSocketV4(handle))
                    service.protect(GoBackend.wgGetSocketV6(handle))

                    service.setActiveBackend(backend, ProtocolType.WIREGUARD, tunnel, handle)
                    Log.d("Shared/SharedGoBackend", "WireGuard connection established successfully, handle=$handle")
                    tunnel.onStateChange(TunnelState.UP)
                } catch (e: Exception) {
                    tun.close()
                    throw e
                }
            }
        }
    }

    /**
     * Reports the version of the protocol the selector picks now, which may differ from
     * activeProtocol.
     */
    override fun getVersion(): String {
        val protocol = protocolSelector.currentProtocol()
        return when (protocol) {
            ProtocolType.AMNEZIA -> {
                amneziaBackend.value.version
            }
            ProtocolType.WIREGUARD -> {
                wireGuardBackend.value.version
            }
        }
    }

    /**
     * First clears the service's backend, waiting at most 100 ms for the service, and then turns
     * off the native tunnel that activeProtocol names. Errors at each step are logged and do not
     * stop the teardown.
     */
    fun stopTunnel() {
        Log.d("Shared/SharedGoBackend", "Tearing down current connection, handle=$tunnelHandle, protocol=$activeProtocol")

        try {
            val service = ServiceWaiter.awaitService(100L)
            service?.clearActiveBackend()
        } catch (e: Exception) {
            Log.w("Shared/SharedGoBackend", "Could not clear service state during teardown", e)
        }

        if (tunnelHandle == -1) {
            // No active tunnel, nothing to clean up
        } else {
            when (activeProtocol) {
                ProtocolType.WIREGUARD -> {
                    try {
                        Log.d("Shared/SharedGoBackend", "Calling nativeTurnOff for handle $tunnelHandle")
                        GoBackend.wgTurnOff(tunnelHandle)
                    } catch (e: Exception) {
                        Log.w("Shared/SharedGoBackend", "Error turning off WireGuard tunnel", e)
                    }
                }
                ProtocolType.AMNEZIA -> {
                    try {
                        Log.d("Shared/SharedGoBackend", "Calling awgTurnOff for handle $tunnelHandle")
                        org.amnezia.awg.GoBackend.awgTurnOff(tunnelHandle)
                    } catch (e: Exception) {
                        Log.w("Shared/SharedGoBackend", "Error turning off Amnezia tunnel", e)
                    }
                }
                // A live handle with no recorded protocol cannot be sent to either backend, so it
                // is only forgotten below.
                null -> {}
            }
        }

        // Reset even if the native turn-off threw. The other active fields are left for setState
        // to clear.
        tunnelHandle = -1
    }

    // part s4V (server sheet: tunnel list)
    /** The tunnels this manager holds, sorted by name: the running one, when it is an app tunnel. */
    fun getTunnels(): ObservableSortedKeyedArrayList<String, ObservableTunnel> {
        // Sorted by name. The list holds at most one entry, and none when the active tunnel is not
        // an ObservableTunnel.
        val tunnels = ObservableSortedKeyedArrayList<String, ObservableTunnel> { it.name }
        (activeTunnel as? ObservableTunnel)?.let { tunnels.add(it) }
        return tunnels
    }
}

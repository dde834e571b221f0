/*
 * Presents an Amnezia backend and a WireGuard backend as one Backend, translating each call and
 * its state enum into the chosen backend's own types. setState is the only writer of
 * activeProtocol: it records the protocol after a call that ends UP and clears it otherwise, also
 * after tearing down a different active protocol. getState, getStatistics and getSupportedFeatures
 * read that field and return neutral values while it is null, so they report nothing until a
 * setState has brought a tunnel up. Both backends share one RootShell and one ToolsInstaller and
 * are built lazily on first access.
 */
package shared.backend

import amnezia.AmneziaBackend
import amnezia.AmneziaState
import android.content.Context
import android.util.Log
import protocol.ProtocolType
import root.RootShell
import root.ToolsInstaller
import selector.ProtocolSelector
import wireguard.WireguardBackend
import wireguard.WireguardState

/**
 * Routes Backend calls to one of two backends. getState, getStatistics and getRunningTunnelNames2
 * follow activeProtocol, the protocol actually brought up. setState, setBackendFlag and getVersion
 * follow the protocol currently selected, except that a DOWN request goes to the active protocol.
 */
class SharedQuickBackend(
    private val context: Context,
    private val sharedRootShell: RootShell,
    private val sharedToolsInstaller: ToolsInstaller,
    private val protocolSelector: ProtocolSelector
) : Backend {

    // Protocol whose backend last brought the tunnel up, or null when none is up.
    private var activeProtocol: ProtocolType? = null

    // Backends are created on first use.
    private val amneziaBackendLazy: AmneziaBackend by lazy {
        // Kotlin's default lazy is synchronized, so concurrent first accesses still construct only
        // one AmneziaBackend.
        AmneziaBackend(context, sharedRootShell, sharedToolsInstaller, null)
    }
    private val wireguardBackendLazy: WireguardBackend by lazy {
        WireguardBackend(context, sharedRootShell, sharedToolsInstaller, null)
    }

    /**
     * The state comes only from whether the active backend lists the tunnel name as running, so
     * the result is UP or DOWN; with no active protocol it is DOWN without asking either backend.
     */
    override fun getState(tunnel: ConnectionInfo): TunnelState {
        val protocol = activeProtocol ?: return TunnelState.DOWN
        val tunnelName = tunnel.name

        return when (protocol) {
            ProtocolType.AMNEZIA -> {
                val state = if (getAmneziaBackend().runningTunnelNames
                        .contains(tunnelName)
                ) AmneziaState.UP else AmneziaState.DOWN
                when (state) {
                    AmneziaState.DOWN -> TunnelState.DOWN
                    AmneziaState.TOGGLE -> TunnelState.TOGGLE
                    AmneziaState.UP -> TunnelState.UP
                }
            }
            ProtocolType.WIREGUARD -> {
                val state = if (getWireguardBackend().runningTunnelNames
                        .contains(tunnelName)
                ) WireguardState.UP else WireguardState.DOWN
                when (state) {
                    WireguardState.DOWN -> TunnelState.DOWN
                    WireguardState.TOGGLE -> TunnelState.TOGGLE
                    WireguardState.UP -> TunnelState.UP
                }
            }
        }
    }

    /**
     * Example: with AMNEZIA active and WIREGUARD selected, an UP request resolves to WIREGUARD,
     * tears Amnezia down, then brings WireGuard up and records WIREGUARD. A DOWN request in the
     * same situation goes to Amnezia and skips the teardown. With nothing active, every request
     * follows the selector.
     */
    override fun setState(
        tunnel: ConnectionInfo,
        state: TunnelState,
        stateChange: TunnelConfig?
    ): TunnelState {
        // The selection is read once per call. A DOWN request goes to the active backend when one
        // is recorded, because the teardown below is skipped for DOWN.
        val protocol = activeProtocol?.takeIf { state == TunnelState.DOWN }
            ?: protocolSelector.currentProtocol()
        val fromProtocol = activeProtocol
        Log.d(
            "Shared/SharedQuickBackend",
            "setState called: protocol=$protocol, state=$state, activeProtocol=$fromProtocol"
        )

        // Another protocol is still active: tear it down before using the selected one.
        if (state != TunnelState.DOWN && fromProtocol != null && fromProtocol != protocol) {
            Log.d(
                "Shared/SharedQuickBackend",
                "Protocol switch detected ($fromProtocol -> $protocol), tearing down old backend"
            )
            // A failed teardown is only logged; activeProtocol is still cleared and the call goes
            // on to the new backend.
            try {
                when (fromProtocol) {
                    ProtocolType.AMNEZIA -> {
                        // The two backends take their arguments in different orders: Amnezia takes
                        // state, config, command, while WireGuard takes command, state, config.
                        getAmneziaBackend().setState(
                            AmneziaState.DOWN,
                            null,
                            AmneziaCommand(tunnel.name)
                        )
                    }
                    ProtocolType.WIREGUARD -> {
                        getWireguardBackend().setState(
                            WireguardCommand(tunnel.name),
                            WireguardState.DOWN,
                            null
                        )
                    }
                }
            } catch (e: Exception) {
                Log.w("Shared/SharedQuickBackend", "Error tearing down active backend: ${e.message}")
            }
            activeProtocol = null
        }

        return when (protocol) {
            ProtocolType.WIREGUARD -> {
                val targetState = when (state) {
                    TunnelState.DOWN -> WireguardState.DOWN
                    TunnelState.TOGGLE -> WireguardState.TOGGLE
                    TunnelState.UP -> WireguardState.UP
                }
                // If stateChange is null or not a BackendState, the backend receives a null
                // config.
                val effectiveState = (stateChange as? BackendState)?.wireGuardConfig
                // The !! throws NullPointerException if the backend returns null, leaving
                // activeProtocol as it was after any teardown.
                val result = getWireguardBackend().setState(
                    WireguardCommand(tunnel.name),
                    targetState,
                    effectiveState
                )!!
                val tunnelState = when (result) {
                    WireguardState.DOWN -> TunnelState.DOWN
                    WireguardState.TOGGLE -> TunnelState.TOGGLE
                    WireguardState.UP -> TunnelState.UP
                }
                // Any result other than UP, including TOGGLE, clears activeProtocol, so later
                // reads report DOWN and empty statistics.
                activeProtocol =
                    if (tunnelState == TunnelState.UP) ProtocolType.WIREGUARD else null
                tunnelState
            }
            ProtocolType.AMNEZIA -> {
                val targetState = when (state) {
                    TunnelState.DOWN -> AmneziaState.DOWN
                    TunnelState.TOGGLE -> AmneziaState.TOGGLE
                    TunnelState.UP -> AmneziaState.UP
                }
                // As in the WireGuard branch, only a BackendState supplies a config, here its
                // amneziaConfig.
                val effectiveState = (stateChange as? BackendState)?.amneziaConfig
                val result = getAmneziaBackend().setState(
                    targetState,
                    effectiveState,
                    AmneziaCommand(tunnel.name)
                )!!
                val tunnelState = when (result) {
                    AmneziaState.DOWN -> TunnelState.DOWN
                    AmneziaState.TOGGLE -> TunnelState.TOGGLE
                    AmneziaState.UP -> TunnelState.UP
                }
                activeProtocol =
                    if (tunnelState == TunnelState.UP) ProtocolType.AMNEZIA else null
                tunnelState
            }
        }
    }

    /**
     * Statistics come from the active backend only; with none active a default BandwidthStats is
     * returned, and a null from the backend throws at the !!.
     */
    override fun getStatistics(tunnel: ConnectionInfo): BandwidthStats {
        val protocol = activeProtocol ?: return BandwidthStats()
        val tunnelName = tunnel.name

        return when (protocol) {
            // Each backend's result is passed through its matching BackendStats converter to
            // produce the shared BandwidthStats type.
            ProtocolType.AMNEZIA -> BackendStats.fromAmnezia(
                getAmneziaBackend().getStatistics(tunnelName)!!
            )
            ProtocolType.WIREGUARD -> BackendStats.fromWireguard(
                getWireguardBackend().getStatistics(tunnelName)!!
            )
        }
    }

    /**
     * With no active protocol the set is empty; otherwise it is the active backend's
     * runningTunnelNames.
     */
    override fun getSupportedFeatures(): Set<String> {
        val protocol = activeProtocol ?: return emptySet()
        return when (protocol) {
            ProtocolType.AMNEZIA -> getAmneziaBackend().runningTunnelNames
            ProtocolType.WIREGUARD -> getWireguardBackend().runningTunnelNames
        }
    }

    /**
     * Calling either accessor constructs that backend on first use.
     */
    fun getAmneziaBackend(): AmneziaBackend = amneziaBackendLazy
    fun getWireguardBackend(): WireguardBackend = wireguardBackendLazy

    /** Sets the kernelModuleEnabled flag on the backend of the selected protocol. */
    fun setBackendFlag(enabled: Boolean) {
        // Unlike the state methods, this follows the selector. A flag set while the other protocol
        // is active therefore applies to the backend that is not currently running.
        when (protocolSelector.currentProtocol()) {
            ProtocolType.AMNEZIA -> getAmneziaBackend().kernelModuleEnabled = enabled
            ProtocolType.WIREGUARD -> getWireguardBackend().kernelModuleEnabled = enabled
        }
    }

    override fun getVersion(): String {
        // The version follows the selected protocol, not activeProtocol, so it may come from a
        // backend that has no tunnel up.
        val protocol = protocolSelector.currentProtocol()
        return when (protocol) {
            ProtocolType.WIREGUARD -> getWireguardBackend().version
            ProtocolType.AMNEZIA -> getAmneziaBackend().version
        }
    }
}

// Stands in for WireGuard's WgQuickBackend and Tunnel.State (com.wireguard.android:tunnel is not
// served by the registry, and wg-quick needs root): see stubs.tunnel.QuickEngine.
package wireguard

import android.content.Context
import root.RootShell
import root.ToolsInstaller
import stubs.tunnel.QuickEngine
import stubs.tunnel.QuickTunnel
import wgconfig.WireGuardConfig

enum class WireguardState { DOWN, TOGGLE, UP }

/**
 * This stub ignores all four constructor arguments, unlike WgQuickBackend, which runs wg-quick
 * through the root shell.
 */
class WireguardBackend(
    context: Context,
    rootShell: RootShell,
    toolsInstaller: ToolsInstaller,
    monitor: Any?
) : QuickEngine() {

    fun setState(tunnel: QuickTunnel, state: WireguardState, config: WireGuardConfig?): WireguardState {
        val up = when (state) {
            WireguardState.UP -> true
            WireguardState.DOWN -> false
            WireguardState.TOGGLE -> null
        }
        return if (apply(tunnel.name, up, config)) WireguardState.UP else WireguardState.DOWN
    }
}

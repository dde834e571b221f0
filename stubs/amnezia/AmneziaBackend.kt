// Stands in for AmneziaWG's AwgQuickBackend and Tunnel.State (its library is not served by the
// registry, and awg-quick needs root): see stubs.tunnel.QuickEngine.
package amnezia

import android.content.Context
import awgconfig.AmneziaConfig
import root.RootShell
import root.ToolsInstaller
import stubs.tunnel.QuickEngine
import stubs.tunnel.QuickTunnel

enum class AmneziaState { DOWN, TOGGLE, UP }

/**
 * All four arguments are ignored here; the real backend runs awg-quick through rootShell.
 */
class AmneziaBackend(
    context: Context,
    rootShell: RootShell,
    toolsInstaller: ToolsInstaller,
    monitor: Any?
) : QuickEngine() {

    fun setState(state: AmneziaState, config: AmneziaConfig?, tunnel: QuickTunnel): AmneziaState {
        val up = when (state) {
            AmneziaState.UP -> true
            AmneziaState.DOWN -> false
            AmneziaState.TOGGLE -> null
        }
        return if (apply(tunnel.name, up, config)) AmneziaState.UP else AmneziaState.DOWN
    }
}

package shared.backend

import stubs.tunnel.QuickTunnel

/** Names a tunnel to the root WireGuard backend. */
class WireguardCommand(override val name: String) : QuickTunnel

package shared.backend

import stubs.tunnel.QuickTunnel

/** Names a tunnel to the root AmneziaWG backend. */
class AmneziaCommand(override val name: String) : QuickTunnel

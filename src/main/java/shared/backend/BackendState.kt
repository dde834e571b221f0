package shared.backend

import awgconfig.AmneziaConfig
import wgconfig.WireGuardConfig

/**
 * A tunnel's configuration for either engine: the AmneziaWG config, the WireGuard one, or both
 * (the AmneziaWG one then wins for the interface).
 */
data class BackendState(
    val amneziaConfig: AmneziaConfig? = null,
    val wireGuardConfig: WireGuardConfig? = null
) : TunnelConfig {

    /** One peer of the config in use, as its engine's config library gives it. */
    class Peer(val config: Any)

    /** The peers of the AmneziaWG config when there is one, else of the WireGuard config. */
    fun peers(): List<Peer> = (amneziaConfig ?: wireGuardConfig)?.peers.orEmpty().map(::Peer)
}

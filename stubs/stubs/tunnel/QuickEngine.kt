// Stands in for what the root wg-quick/awg-quick backends of the tunnel libraries share (a kernel
// or userspace interface brought up through a root shell, which the JVM does not have): it keeps the
// tunnels asked UP with their configs and reports them back; no interface is created.
package stubs.tunnel

import wgconfig.WireGuardConfig

/** What a quick backend is told a tunnel is called. */
interface QuickTunnel {
    val name: String
}

/** Per-peer counters of one tunnel, peers by base64 public key; nothing flows, so bytes stay 0. */
class QuickStatistics(val lastHandshakeMillisByPeer: Map<String, Long>)

open class QuickEngine {
    private val running = LinkedHashMap<String, WireGuardConfig>()

    var kernelModuleEnabled: Boolean = false

    val version: String get() = if (kernelModuleEnabled) "stand-in (kernel module)" else "stand-in"

    val runningTunnelNames: Set<String> @Synchronized get() = running.keys.toSet()

    /** Applies UP (needs a config), DOWN or TOGGLE and returns whether the tunnel is now up. */
    @Synchronized
    protected fun apply(name: String, up: Boolean?, config: WireGuardConfig?): Boolean {
        val wantUp = up ?: !running.containsKey(name)
        if (!wantUp) {
            running.remove(name)
            return false
        }
        running[name] = config ?: running[name] ?: throw IllegalStateException("Tunnel $name has no config")
        return true
    }

    @Synchronized
    fun getStatistics(name: String): QuickStatistics {
        // Every peer of a running tunnel is reported as having shaken hands at the moment of the
        // call, where a wg-quick backend reports the last handshake the interface completed.
        val now = System.currentTimeMillis()
        val peers = running[name]?.peers.orEmpty()
        return QuickStatistics(peers.associate { it.publicKey.toBase64() to now })
    }
}

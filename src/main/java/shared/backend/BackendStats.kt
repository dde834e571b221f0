/*
 * Both engines share one conversion, because their statistics arrive in the same shape.
 */
package shared.backend

import stubs.tunnel.QuickStatistics

/** Turns a root backend's per-peer statistics into [BandwidthStats]. */
object BackendStats {

    @JvmStatic
    fun fromAmnezia(stats: QuickStatistics): BandwidthStats = from(stats)

    @JvmStatic
    fun fromWireguard(stats: QuickStatistics): BandwidthStats = from(stats)

    private fun from(stats: QuickStatistics): BandwidthStats {
        val result = BandwidthStats()
        for ((key, handshakeMillis) in stats.lastHandshakeMillisByPeer) {
            // Only the handshake time is carried over. Transfer counts are written as zero, and
            // milliseconds become whole seconds, so 12999 ms gives 12.
            result.addEntry(0L, 0L, handshakeMillis / 1000, key)
        }
        return result
    }
}

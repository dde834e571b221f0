/*
 * Gathers per-peer handshake times keyed by public key, running receive and transmit byte totals,
 * and its own creation time.
 */
package shared.backend;

import java.util.HashMap;

final public class BandwidthStats {
	public final HashMap<String, PeerStats> entries = new HashMap<>();
	public final long createdAtMillis;
	public long totalRxBytes = 0;
	public long totalTxBytes = 0;

	public BandwidthStats() {
		createdAtMillis = System.currentTimeMillis();
	}

	public final void addEntry(final long rxBytes, final long txBytes, final long lastHandshakeTimeSeconds, final String publicKey) {
		// A repeated key replaces that peer's entry, yet its bytes are still added to the totals.
		entries.put(publicKey, new PeerStats(lastHandshakeTimeSeconds));

		this.totalRxBytes += rxBytes;
		this.totalTxBytes += txBytes;
	}
}

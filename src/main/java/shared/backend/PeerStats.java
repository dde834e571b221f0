package shared.backend;

/**
 * BandwidthStats stores each peer's last handshake time, in seconds, here.
 */
final public class PeerStats {

	public final long value;

	public PeerStats(long value) {
		this.value = value;
	}

	/**
	 * Returns the value of this number.
	 *
	 * @return the value of this number
	 */
	public final long getValue() {
		return value;
	}
}

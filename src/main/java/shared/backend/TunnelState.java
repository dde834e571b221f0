package shared.backend;

/**
 * Enum for the state of a tunnel.
 */
public enum TunnelState {
	/**
	 * Ordinals follow declaration order, so reordering changes ordinal-based switches and
	 * comparisons.
	 */
	DOWN,
	TOGGLE,
	UP;

}

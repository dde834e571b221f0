package shared.backend;

/**
 * Passed to every Backend call; getName tells the connections apart.
 */
public interface ConnectionInfo {
    /**
     * Returns the name of this connection.
     *
     * @return the name of this connection
     */
    String getName();

    /**
     * Called when the state of the connection has changed.
     *
     * @param newState the new state of the connection
     */
    void onStateChange(TunnelState newState);
}

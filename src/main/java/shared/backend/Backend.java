package shared.backend;

import java.util.Set;

/**
 * One implementation serves several connections; each call names its connection through a
 * ConnectionInfo.
 */
public interface Backend {
    Set<String> getSupportedFeatures();
    String getVersion();

    /**
     * Returns the current state of the specified {@link ConnectionInfo}.
     *
     * @param connection the connection to get the state of
     * @return the current state of the connection
     */
    TunnelState getState(ConnectionInfo connection);

    /**
     * Returns bandwidth statistics for the specified {@link ConnectionInfo}.
     *
     * @param connection the connection to get the statistics of
     * @return the bandwidth statistics for the connection
     */
    BandwidthStats getStatistics(ConnectionInfo connection);

    /**
     * Sets the state of the specified {@link ConnectionInfo}.
     *
     * @param connection the connection to apply the state on
     * @param state      the new state of the connection
     * @param config     config used during the state change
     */
    TunnelState setState(ConnectionInfo connection, TunnelState state, TunnelConfig config);
}

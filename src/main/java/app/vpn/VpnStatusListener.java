/*
 * Callback that receives the new VPN connection state as a single boolean.
 */
package app.vpn;

public interface VpnStatusListener {
    void onVPNConnectionStatusChanged(final boolean isConnected);
}

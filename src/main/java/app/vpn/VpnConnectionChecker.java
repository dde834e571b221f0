/*
 * Provides a shared instance that reports whether the backend's active tunnel is up, plus a fixed
 * list of public DNS resolver addresses.
 */
package app.vpn;

import com.mirera.vgep.Application;
import com.bumptech.glide.f_2;

import java.util.Arrays;
import java.util.List;

import shared.backend.ConnectionInfo;
import shared.backend.TunnelManager2;
import shared.backend.TunnelState;

public final class VpnConnectionChecker {
    public static final VpnConnectionChecker instance = new VpnConnectionChecker();
    /**
     * Arrays.asList gives a fixed-size list: entries can be replaced, but add or remove throws
     * UnsupportedOperationException.
     */
    public static final List dnsServers = Arrays.asList(new String[]{"8.8.8.8", "1.1.1.1", "208.67.222.222", "9.9.9.9",
            "185.228.168.9"});

    /**
     * Unlike RealTimeVpnMonitor.isVpnConnected, exceptions from the backend are not caught here;
     * each call logs its result before returning it.
     */
    public final boolean isVpnConnected() {
        final TunnelManager2 vpnManager = Application.Companion.get().backend;
        boolean isConnected = false;
        if (vpnManager != null) {
            final ConnectionInfo connectionInfo = vpnManager.getActiveTunnel();
            if (connectionInfo != null && vpnManager.getState(connectionInfo) == TunnelState.UP) {
                isConnected = true;
            }
        }
        f_2.logDebug(this, "Examplecorp/ui/Layer3ConnectionChecker customCheckVpnConnection: " + isConnected);
        return isConnected;
    }
}

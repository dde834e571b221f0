package com.mirera.vpn

import android.os.Binder
import java.lang.ref.WeakReference

/**
 * Local binder for VPN server switch service connection.
 *
 * Gives bound clients access to the service instance through a weak reference.
 */
class LocalBinder(service: VpnServerSwitchService) : Binder() {
    /**
     * The weak reference lets the service be collected, so get() may return null.
     */
    val service: WeakReference<VpnServerSwitchService> = WeakReference(service)
}

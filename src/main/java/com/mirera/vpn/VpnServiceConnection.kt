package com.mirera.vpn

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import helper.AiVpnTimerServiceHelper

/**
 * Service connection for VPN server switch service binding.
 *
 * Handles service lifecycle callbacks (connect/disconnect).
 * Provides access to the bound service instance when connected.
 */
class VpnServiceConnection(private val helper: AiVpnTimerServiceHelper) : ServiceConnection {
    override fun onServiceConnected(
        name: ComponentName?,
        service: IBinder?,
    ) {
        com.bumptech.glide.f_2.logDebug(this, "Mirera/ui/VpnServerSwitchServiceHelper SERVICE CONNECTED")

        // The cast requires a LocalBinder. A null or different binder throws here.
        val binder = service as LocalBinder
        // get() may yield null once the service is collected, which leaves the helper without a
        // service.
        helper.service = binder.service.get()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        com.bumptech.glide.f_2.logDebug(this, "Mirera/ui/VpnServerSwitchServiceHelper SERVICE DISCONNECTED")
        // Cleared so the helper does not keep a service the system has dropped.
        helper.service = null
    }
}

/**
 * Service connection that notifies the helper once the bound service is ready.
 *
 * Runs the callback right away when the service is already bound,
 * otherwise leaves it with the service as the pending callback.
 */
class VpnServiceReadyConnection(
    private val helper: AiVpnTimerServiceHelper,
) : ServiceConnection {
    override fun onServiceConnected(
        name: ComponentName?,
        service: IBinder?,
    ) {
        val localBinder = service as LocalBinder
        val serviceInstance = localBinder.service.get()

        if (serviceInstance != null) {
            // The callback hands this connection to the helper.
            val callback: () -> Unit = { helper.onServiceReady(this) }

            // If the service is already bound, the callback runs now and any stored callback is
            // cleared. Otherwise the service keeps the callback to run later.
            if (serviceInstance.isServiceBound) {
                callback.invoke()
                serviceInstance.pendingCallback = null
            } else {
                serviceInstance.pendingCallback = callback
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Service disconnected
    }
}

/*
 * Base for VPN fragments that watch connection status only while attached. onAttach creates a
 * VpnMonitor tied to the fragment's lifecycleScope, registers the fragment as its listener and
 * starts it. onDetach clears the listener so later status changes are no longer delivered to a
 * detached fragment. Subclasses must handle both connection-status and tunnel-selection changes.
 */
package com.mirera.vgep.fragment.vpn

import android.content.Context
import android.util.Log

import com.mirera.vgep.model.ObservableTunnel

import dagger.hilt.android.AndroidEntryPoint

import androidx.lifecycle.lifecycleScope

import javax.inject.Inject

import repository.ServerRepository

import app.vpn.VpnMonitor
import app.vpn.VpnStatusListener

@AndroidEntryPoint
abstract class BaseFragment : Hilt_BaseFragment(), VpnStatusListener {

    private lateinit var vpnConnectionMonitor: VpnMonitor
    var vpnPermissionListener: ((Boolean) -> Unit)? = null

    @Inject
    lateinit var serverRepository: ServerRepository


    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity

        vpnConnectionMonitor =
            VpnMonitor(lifecycleScope).also { it.listener = this }
        Log.d(
            "VPNConnectionMonitor",
            "VPN Connection Listener set: ${vpnConnectionMonitor.listener == this}"
        )
        // Started only after the listener is assigned, so the first status the monitor reports can
        // reach this fragment.
        vpnConnectionMonitor.start()
    }

    override fun onDetach() {
        vpnConnectionMonitor.listener =
            null
        Log.d(
            "VPNConnectionMonitor",
            "VPN Connection Listener set: ${vpnConnectionMonitor.listener == this}"
        )
        activity
        super.onDetach()
    }

    abstract fun onSelectedTunnelChanged(
        oldTunnel: ObservableTunnel?,
        newTunnel: ObservableTunnel?
    )

    abstract override fun onVPNConnectionStatusChanged(isConnected: Boolean)

    companion object {
        private const val TAG = "WireGuard/BaseFragment"
    }

}

/*
 * Starts one coroutine per controller flow in the receiving scope, so all observers run and are
 * cancelled with that scope. Download text is copied into the binding, and each of the four status
 * flags shows the loader when it turns true. When a flag turns false, its collector rereads the
 * other flags and the connection state, so the loader stays up while any other step is still
 * active. Binding access is null-safe, so updates that arrive after the view is gone are skipped.
 */
package com.mirera.vgep.fragment.vpn

import com.bumptech.glide.f_2

import android.view.View
import com.mirera.vpn.VpnConnectingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the observers that mirror the VPN controller's state flows into the UI.
 * The loader is hidden only once none of the watched flags is set and the
 * connection state is not [VpnConnectingState].
 */
internal fun kotlinx.coroutines.CoroutineScope.observeVpnStates(fragment: VpnConnectionFragment) {
    launch {
        observeServerInfo(fragment)
    }

    launch {
        fragment.vpnController.downloadText.collect { downloadStr ->
            fragment.binding?.downloadText?.let { f_2.setTextSafely(it, downloadStr) }
        }
    }

    launch {
        // Only this flag also changes view visibility: the loader view is shown and the download
        // card is made INVISIBLE, so the card keeps its layout space.
        fragment.vpnController.isConnecting.collect { isConnecting ->
            if (isConnecting) {
                fragment.binding?.loaderView?.visibility = View.VISIBLE
                fragment.binding?.downloadCard?.visibility = View.INVISIBLE
                fragment.showLoader()
            } else {
                // Reading .value gives each flag's state at this moment; for example, if
                // isConnecting turns false while isReconnecting is still true, the loader stays
                // shown.
                if (!fragment.vpnController.isDisconnected.value && !fragment.vpnController.isDisconnecting.value &&
                    !fragment.vpnController.isReconnecting.value && fragment.vpnController.connectionState.value !is VpnConnectingState
                ) {
                    fragment.hideLoader()
                }
            }
        }
    }

    launch {
        fragment.vpnController.isDisconnecting.collect { isDisconnecting ->
            if (isDisconnecting) {
                fragment.showLoader()
            } else {
                if (!fragment.vpnController.isDisconnected.value && !fragment.vpnController.isConnecting.value &&
                    !fragment.vpnController.isReconnecting.value && fragment.vpnController.connectionState.value !is VpnConnectingState
                ) {
                    fragment.hideLoader()
                }
            }
        }
    }

    launch {
        fragment.vpnController.isReconnecting.collect { isReconnecting ->
            if (isReconnecting) {
                fragment.showLoader()
            } else {
                if (!fragment.vpnController.isDisconnected.value && !fragment.vpnController.isConnecting.value &&
                    !fragment.vpnController.isReconnecting.value && fragment.vpnController.connectionState.value !is VpnConnectingState
                ) {
                    fragment.hideLoader()
                }
            }
        }
    }

    launch {
        fragment.vpnController.isDisconnected.collect { isDisconnected ->
            if (isDisconnected) {
                fragment.showLoader()
            } else {
                // This branch runs just after isDisconnected emitted false, so its first check
                // sees false unless the flag changed again before the read.
                if (!fragment.vpnController.isDisconnected.value && !fragment.vpnController.isConnecting.value &&
                    !fragment.vpnController.isReconnecting.value && fragment.vpnController.connectionState.value !is VpnConnectingState
                ) {
                    fragment.hideLoader()
                }
            }
        }
    }
}

/*
 * Supplies the argument-free navigation action from the VPN connection screen to the proxy server
 * screen. The private constructor leaves the companion factory as the only way in.
 */
package com.mirera.vgep.fragment.vpn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

class VpnConnectionFragmentDirections private constructor() {
    companion object {
        @JvmName("actionVpnConnectionFragmentToProxyServerFragment")
        fun actionVpnConnectionFragmentToProxyServerFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_vpnConnectionFragment_to_proxyServerFragment)
    }
}

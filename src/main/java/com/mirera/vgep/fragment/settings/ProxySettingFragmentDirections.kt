/*
 * Supplies the navigation action from proxy settings to the proxy connection screen. The action
 * passes no arguments.
 */
package com.mirera.vgep.fragment.settings

import com.mirera.vgep.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class ProxySettingFragmentDirections private constructor() {
    companion object {
        fun actionProxySettingsFragmentToProxyConnectionFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_proxySettingsFragment_to_proxyConnectionFragment)
    }
}

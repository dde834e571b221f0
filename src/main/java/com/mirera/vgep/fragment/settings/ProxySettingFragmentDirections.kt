package com.mirera.vgep.fragment.settings

import com.mirera.vgep.R
import p3.a_2
import p3.e0_2

class ProxySettingFragmentDirections private constructor() {
    companion object {
        /**
         * Navigates using the action id from proxy settings to the proxy connection screen, with
         * no arguments.
         */
        fun actionProxySettingsFragmentToProxyConnectionFragment(): e0_2 = a_2(R.id.action_proxySettingsFragment_to_proxyConnectionFragment)
    }
}

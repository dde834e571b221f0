/*
 * Moves the owner's config state from loading to loaded or error: it fetches and activates remote
 * config, then reads the notification section.
 */
package app.session

import app.vpn.ErrorResult
import app.vpn.VpnConfigLoaded
import app.vpn.VpnConfigLoading

class VpnConfigFetcher(private val owner: VpnConfigViewModel) {
    suspend fun run() {
        val remoteConfigManager = owner.remoteConfigManager
        val mutableVpnConfigState = owner.mutableVpnConfigState
        try {
            mutableVpnConfigState.value = VpnConfigLoading
            remoteConfigManager.fetchAndActivateConfig()
            val vpnNotificationConfig = remoteConfigManager.getVpnNotificationConfig().vpnNotificationConfig
            // When the section is null, the state stays at loading.
            if (vpnNotificationConfig != null) {
                mutableVpnConfigState.value = VpnConfigLoaded(vpnNotificationConfig)
            }
        } catch (e: Exception) {
            // Any exception from fetching, activating or reading becomes an error state that
            // carries it.
            mutableVpnConfigState.value = ErrorResult(e)
        }
    }
}

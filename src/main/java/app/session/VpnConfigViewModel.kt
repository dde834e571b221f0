/*
 * Exposes remote config's notification section as a read-only state flow.
 * fetchVpnNotificationConfig starts a fetch in viewModelScope that moves that state from loading
 * to loaded or error.
 */
package app.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.vpn.VpnConfigLoading
import app.vpn.VpnConfigState
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.domain.model.VPNNotificationConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VpnConfigViewModel @Inject constructor(
    val remoteConfigManager: RemoteConfigManager
) : ViewModel() {
    /**
     * Starts as loading, so observers see loading before any fetch has been requested.
     */
    internal val mutableVpnConfigState = MutableStateFlow<VpnConfigState<VPNNotificationConfig>>(VpnConfigLoading)
    val vpnConfigState = mutableVpnConfigState.asStateFlow()

    /** Fetches and activates remote config, then publishes its notification section. */
    fun fetchVpnNotificationConfig() {
        // Each call launches a new fetcher without cancelling earlier ones, so overlapping calls
        // may write the state in either order.
        viewModelScope.launch { VpnConfigFetcher(this@VpnConfigViewModel).run() }
    }
}

/*
 * Exposes the speed test server load state to the UI, starting idle; loadServers starts a loading
 * coroutine built from this view model in the view model scope, and repeated calls start new ones
 * without cancelling earlier ones.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.speedtest.cache.ServerCacheManager
import app.speedtest.cache.ServerLoadIdle
import app.speedtest.cache.ServerLoadResult
import app.speedtest.model.LibreServer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SpeedTestViewModel(
    val cacheLibreSpeedServers: ServerCacheManager
) : ViewModel() {

    val logTag = "Mirera/ui/SpeedTestViewModel"

    val serverLoadState: MutableStateFlow<ServerLoadResult> = MutableStateFlow(ServerLoadIdle)

    var isTesting: Boolean = false
    var speedTestResult: LibreServer? = null
    var serverName: String = ""

    /**
     * Read-only view of serverLoadState for observers.
     */
    val servers: StateFlow<ServerLoadResult> = serverLoadState.asStateFlow()

    fun loadServers() {
        viewModelScope.launch(block = LoadLibreSpeedServers(this))
    }
}

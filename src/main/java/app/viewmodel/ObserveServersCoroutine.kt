package app.viewmodel

import androidx.lifecycle.viewModelScope
import com.mirera.data.mapper.ServerMapper
import com.mirera.vgep.repository.EmptyServerState
import com.mirera.vgep.repository.RegisterAudioError
import com.mirera.vgep.repository.RegisterAudioSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ObserveServersCoroutine(private val owner: ServerViewModel) {
    suspend fun run(scope: CoroutineScope) {
        val prefs = owner.preferences
        val serverListState = owner.serverListState
        try {
            val currentTime = System.currentTimeMillis()

            // Check if we fetched recently
            if (currentTime - owner.lastUpdateTime <= owner.staleThresholdMs) {
                com.bumptech.glide.f_2.logDebug(scope, "Skipping servers fetch - within cooldown period")
                return
            }

            // Set loading state only once at the beginning
            serverListState.emit(EmptyServerState)

            // 1. Try to load cached servers first
            owner.restoreServerList()

            // 2. Now fetch fresh servers
            val remoteServers = owner.serverRepository.fetchServersFromRemoteConfig()

            // Map all servers to DTOs
            val serversDto = remoteServers.map { ServerMapper().toDto(it) }

            // Get current servers only if needed
            val currentServers =
                (serverListState.value as? RegisterAudioSuccess<*>)?.data?.let { it as? List<*> }
                    ?.filterIsInstance<com.mirera.data.remote.dto.ServerResponse>()?.associateBy { it.id }

            // Keep the known strength of servers already in the list
            val processedServers = if (currentServers != null) {
                // A strength of 0 is treated as unmeasured. If server "a" had strength 3 and the
                // fresh copy has 0, the result keeps 3, but an old 0 never replaces a new value.
                serversDto.map { server ->
                    currentServers[server.id]?.takeIf { it.strength != 0 }
                        ?.let { server.copy(strength = it.strength) } ?: server
                }.toMutableList()
            } else {
                serversDto.toMutableList()
            }

            // Save to local storage
            prefs.saveServerList(processedServers)

            // Update UI state with final result
            serverListState.value = RegisterAudioSuccess(processedServers)

            // Only auto-select if needed
            if (owner.isSelectedServerPro(processedServers)) {
                owner.autoSelectServer(processedServers)
            }

            // Update timestamp for next cooldown period
            owner.lastUpdateTime = currentTime

            // Start connecting servers if needed (only when first loaded)
            if (!owner.connectedFlag) {
                owner.connectedFlag = true
                owner.viewModelScope.launch(Dispatchers.IO) {
                    owner.pingServers()
                }
            }
        } catch (e: Exception) {
            // Handle error - only show if we have no cached data
            if (prefs.getCachedServerList().isEmpty()) {
                serverListState.value = RegisterAudioError(e)
            }
        }
    }
}

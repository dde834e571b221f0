/*
 * Waits one hour, logs the expiry, then drops one server id from the view model's server cache,
 * details cache and timer map.
 */
package app.viewmodel

import com.mirera.domain.model.auth.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ServerTimeoutCoroutine(
    val serverId: String,
    private val viewModel: ServerViewModel
) {
    suspend fun run(scope: CoroutineScope) {
        // Cached server details are dropped after one hour
        delay(3_600_000L)
        scope.log("Timer expired for serverId=${serverId}")
        viewModel.serverCache.remove(serverId)
        viewModel.serverDetailsCache.removeCachedServerDetails(serverId)
        viewModel.cacheTimers.remove(serverId)
    }
}

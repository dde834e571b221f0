/*
 * Coroutine block launched by LoadLibreSpeedServers after a successful cached load. It calls
 * refreshServers on the view model's cache and only logs the outcome. It sets no view model state,
 * so the server list already published stays as it is.
 */
package app.viewmodel

import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope

/** Re-pings the LibreSpeed servers in the background; the existing cache stays when this fails. */
class RefreshSpeedServersCache(
    private val viewModel: SpeedTestViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val logTag = viewModel.logTag
        try {
            f_2.logDebug(scope, "$logTag starting background cache refresh")
            // A null result and a thrown exception both end in a log line only.
            val freshServers = viewModel.cacheLibreSpeedServers.refreshServers()
            if (freshServers != null) {
                f_2.logDebug(
                    scope,
                    "$logTag background cache refresh completed: ${freshServers.libreServerList.size} servers"
                )
            } else {
                f_2.logDebug(scope, "$logTag background cache refresh failed, keeping existing cache")
            }
        } catch (e: Exception) {
            f_2.logDebug(scope, "$logTag background cache refresh error: ${e.message}")
        }
    }
}

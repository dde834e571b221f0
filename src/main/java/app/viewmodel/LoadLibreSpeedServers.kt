/*
 * Coroutine block that reads the view model's server cache and load-state holder, then ends every
 * run with a SuccessResult or ErrorResult, showing LoadingResult at most once. A valid cache
 * returns early and may start a background refresh. Otherwise it checks connectivity before a
 * fresh load.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.speedtest.cache.ErrorResult
import app.speedtest.cache.LoadingResult
import app.speedtest.cache.SuccessResult
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.Application
import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the LibreSpeed servers from a still valid cache, or pings them afresh when there is none,
 * and publishes the outcome to the view model's server state.
 */
class LoadLibreSpeedServers(
    private val viewModel: SpeedTestViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val serverCache = viewModel.cacheLibreSpeedServers
        val serversState = viewModel.serverLoadState
        val logTag = viewModel.logTag
        try {
            val preferenceManager: SharedPreferenceManager = serverCache.preferences
            // A failed cache check counts as "no valid cache"
            val cacheValid = try {
                val cachedSpeedTestServers = preferenceManager.getCachedSpeedTestServers()
                // The cache is valid only when both checks pass: an empty or null list fails even
                // if unexpired, and an expired list fails even if full.
                !cachedSpeedTestServers.isNullOrEmpty() && !preferenceManager.isSpeedTestCacheExpired()
            } catch (e: Exception) {
                f_2.logDebug(
                    serverCache,
                    "Brightlane/ui/CacheLibreSpeedServers error checking cache validity: " + e.message
                )
                false
            }

            if (cacheValid) {
                f_2.logDebug(scope, "$logTag valid cache found, loading servers without re-pinging")
                // This is the same call as the fresh load below; a null result here is not an
                // error but drops through to the connectivity check and a second attempt.
                val cachedServers = serverCache.loadServersWithCache(scope)
                if (cachedServers != null) {
                    serversState.value = SuccessResult(cachedServers)
                    f_2.logDebug(
                        scope,
                        "$logTag servers loaded from valid cache: ${cachedServers.libreServerList.size} servers"
                    )
                    if (serverCache.needsBackgroundRefresh()) {
                        f_2.logDebug(scope, "$logTag triggering background cache refresh")
                        // The refresh is launched in viewModelScope, not the current scope, so it
                        // can run on after this block returns; the success state is already
                        // published.
                        viewModel.viewModelScope.launch(block = RefreshSpeedServersCache(viewModel))
                    }
                    return
                }
            }

            val application = Application.getInstance()
            // Being offline without a usable cache ends in an error without ever showing
            // LoadingResult.
            if (!f_2.hasInternetConnection(application)) {
                serversState.value = ErrorResult(Exception("No internet connection"))
                return
            }
            f_2.logDebug(scope, "$logTag no valid cache found, showing loading and performing fresh server ping tests")
            // LoadingResult is published only on this path, just before the slower fresh load.
            serversState.value = LoadingResult
            val freshServers = serverCache.loadServersWithCache(scope)
            if (freshServers != null) {
                serversState.value = SuccessResult(freshServers)
                f_2.logDebug(
                    scope,
                    "$logTag servers loaded with fresh ping tests: ${freshServers.libreServerList.size} servers"
                )
                return
            }
            serversState.value = ErrorResult(Exception("No servers available"))
            f_2.logDebug(scope, "$logTag failed to load servers from cache or network")
        } catch (e: Exception) {
            // Exceptions not caught by the inner cache check, including any thrown by the loads,
            // end here as an ErrorResult carrying the exception.
            serversState.value = ErrorResult(e)
            f_2.logDebug(scope, "$logTag failed to load LibreSpeed servers: ${e.message}")
        }
    }
}

package app.ui.handlers

import com.mirera.vgep.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Fetches the dev-tool config, then runs the retry callback on the main thread; any exception is
 * logged and swaps in the error callback instead.
 */
class DevToolsSetup(private val activity: MainActivity) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val remoteConfigManager = activity.remoteConfigManager
            remoteConfigManager.fetchDevToolConfig()
            withContext(Dispatchers.Main) {
                RetryCallback(activity).run()
            }
        } catch (exception: Exception) {
            Logger.error(scope, "Error initializing dev tools: ", exception.message)
            withContext(Dispatchers.Main) {
                ErrorCallback(activity).run()
            }
        }
    }
}

/** Runs on the main thread once the dev-tool config is fetched: reports what it enabled. */
class RetryCallback(private val activity: MainActivity) {
    fun run() {
        val config = activity.remoteConfigManager.devToolConfig
        activity.info("Dev tools initialized - enabled: ${config.dev_tool_enabled}")
    }
}

/** Runs on the main thread when fetching the dev-tool config failed: the cached config stays. */
class ErrorCallback(private val activity: MainActivity) {
    fun run() {
        activity.info("Dev tools config unavailable, keeping ${activity.remoteConfigManager.devToolConfig}")
    }
}

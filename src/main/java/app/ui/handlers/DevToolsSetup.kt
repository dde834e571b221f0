package app.ui.handlers

import com.mirera.vgep.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
            scope.logError("Error initializing dev tools: ", exception.message)
            withContext(Dispatchers.Main) {
                ErrorCallback(activity).run()
            }
        }
    }
}

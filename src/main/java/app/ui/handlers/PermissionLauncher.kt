/*
 * Runs NotificationPermissionRequester on the main thread, passing it the withContext scope for
 * logging.
 */
package app.ui.handlers

import com.mirera.vgep.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PermissionLauncher(private val activity: MainActivity) {
    suspend fun run() {
        withContext(Dispatchers.Main) { NotificationPermissionRequester(activity).run(this) }
    }
}

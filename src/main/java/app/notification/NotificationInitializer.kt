package app.notification

import android.content.Context
import com.mirera.data.remote.config.RemoteConfigManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationInitializer @Inject constructor(
    private val context: Context,
    private val remoteConfigManager: RemoteConfigManager
) {
    /**
     * All work happens in init, so injecting this singleton is enough to trigger it, once per
     * process.
     */
    init {
        // The start-up task it ran (e_2.k0 of a kind-3 h_2) is in no file of the first commit, so
        // nothing runs here; the reminder work is enqueued by its workers and the dev tools.
        logging.Logger.debug(this, "NotificationInitializer: created")
    }
}

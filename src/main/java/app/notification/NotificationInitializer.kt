package app.notification

import android.content.Context
import androidx.lifecycle.h_2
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
        com.bumptech.glide.e_2.k0(h_2(this, 3))
    }
}

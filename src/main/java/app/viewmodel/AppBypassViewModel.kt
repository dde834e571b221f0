package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.repository.AuthPreferenceReader
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import kotlinx.coroutines.Dispatchers
import app.adapters.AppInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppBypassViewModel internal constructor(
    application: Application,
    internal val appBypassRepository: AuthPreferenceReader,
    private val sharedPreferenceManager: SharedPreferenceManager,
    private val remoteConfigManager: RemoteConfigManager
) : AndroidViewModel(application) {

    /** Set by the screen: shows the interstitial, then runs the action it is given. */
    var bypassAdapter: ((() -> Unit) -> Unit)? = null

    /**
     * Starts empty so collectors get a valid list before AppListLoader has finished.
     */
    internal val appsState = MutableStateFlow<List<AppInfo>>(emptyList())
    val apps: StateFlow<List<AppInfo>> = appsState

    sealed interface Event {
        data class AppToggled(val packageName: String, val enabled: Boolean) : Event
        data class Error(val message: String) : Event
    }

    /**
     * No replay buffer: events emitted while nothing is collecting are not delivered later, and
     * emit suspends until collectors take them.
     */
    val events = MutableSharedFlow<Unit>()
    val eventFlow: SharedFlow<Unit> = events

    internal val isLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = isLoading

    internal val vgepPackageName = "com.mirera.vgep"

    init {
        // Set before the launch so the UI shows loading from the first frame; clearing it is left
        // to the loading work.
        isLoading.value = true
        val packageManager = getApplication<com.mirera.vgep.Application>().packageManager
        // Package manager queries run on IO so they do not block the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            AppListLoader(this@AppBypassViewModel, packageManager).load()
        }
    }

    /**
     * The switch of [app] was set to [bypassed]: the list follows at once; the saved set (which the
     * tunnel config reads at the next connect) is written after the interstitial for unsubscribed
     * users, straight away for subscribers.
     */
    fun onAppToggled(app: AppInfo, bypassed: Boolean) {
        val updated = appsState.value.map {
            if (it.packageName == app.packageName) it.copy(isBypassed = bypassed) else it
        }
        appsState.value = updated
        val save = { viewModelScope.launch { SelectedAppsCollector(this@AppBypassViewModel, updated).run() }; Unit }
        val showAd = bypassAdapter
        if (showAd == null || sharedPreferenceManager.getIsSubscriptionActive()) save() else showAd(save)
    }
}

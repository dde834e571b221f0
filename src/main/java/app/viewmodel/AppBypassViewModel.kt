package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.repository.AuthPreferenceReader
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.fragment.bypass.AppBypassFragmentDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppBypassViewModel(
    application: Application,
    private val appBypassRepository: AuthPreferenceReader,
    private val sharedPreferenceManager: SharedPreferenceManager,
    private val remoteConfigManager: RemoteConfigManager
) : AndroidViewModel(application) {

    var bypassAdapter: AppBypassFragmentDispatcher? = null

    /**
     * Starts empty so collectors get a valid list before AppListLoader has finished.
     */
    private val _apps = MutableStateFlow<List<AppListSource>>(emptyList())
    val apps: StateFlow<List<AppListSource>> = _apps

    sealed interface Event {
        data class AppToggled(val packageName: String, val enabled: Boolean) : Event
        data class Error(val message: String) : Event
    }

    /**
     * No replay buffer: events emitted while nothing is collecting are not delivered later, and
     * emit suspends until collectors take them.
     */
    private val _events = MutableSharedFlow<Event>()
    val events = _events

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val vgepPackageName = "com.mirera.vgep"

    init {
        // Set before the launch so the UI shows loading from the first frame; clearing it is left
        // to the loading work.
        _loading.value = true
        val packageManager = getApplication<com.mirera.vgep.Application>().packageManager
        // Package manager queries run on IO so they do not block the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            AppListLoader(this@AppBypassViewModel, packageManager).run()
        }
    }

}

package app.viewmodel

import androidx.lifecycle.ViewModel
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.SecuritySettings
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SecuritySettingsViewModel(
    private val sharedPreferenceManager: SharedPreferenceManager
) : ViewModel() {

    private val TAG = "SecuritySettingsViewModel"
    /**
     * Stays null until saveSettings runs in this instance.
     */
    private val _settingsFlow = MutableStateFlow<SecuritySettings?>(null)
    val settingsFlow = _settingsFlow.asStateFlow()

    fun saveSettings(securitySettings: SecuritySettings) {
        // Persisted as Gson JSON, so SecuritySettings field names define the stored format.
        val json = Gson().toJson(securitySettings)
        sharedPreferenceManager.saveSecuritySettings(json)
        // Observers are updated only after saveSecuritySettings returns.
        _settingsFlow.value = securitySettings
        logDebug("$TAG saveSecuritySettings: ${_settingsFlow.value}")
    }
}

package app.viewmodel

import androidx.lifecycle.ViewModel
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.SecuritySettings
import com.google.gson.Gson
import com.bumptech.glide.f_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SecuritySettingsViewModel(
    private val sharedPreferenceManager: SharedPreferenceManager
) : ViewModel() {

    private val TAG = "SecuritySettingsViewModel"
    /**
     * Starts from the saved settings (null when none were saved); the screen writes its form into
     * it so the form survives recreation.
     */
    val securitySettingsState = MutableStateFlow(sharedPreferenceManager.getSecuritySettings())
    val settingsFlow = securitySettingsState.asStateFlow()

    fun saveSettings(securitySettings: SecuritySettings) {
        // Persisted as Gson JSON, so SecuritySettings field names define the stored format.
        val json = Gson().toJson(securitySettings)
        sharedPreferenceManager.saveSecuritySettings(json)
        // Observers are updated only after saveSecuritySettings returns.
        securitySettingsState.value = securitySettings
        f_2.logDebug(this, "$TAG saveSecuritySettings: ${securitySettingsState.value}")
    }
}

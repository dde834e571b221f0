package security

import com.mirera.data.local.prefs.SharedPreferenceManager

/** The login screen's storage: plain app preferences next to the encrypted [securePreferences]. */
class SecureStorageManager(
    val sharedPreferenceManager: SharedPreferenceManager,
    val securePreferences: SecurePreferences
)

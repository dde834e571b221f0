package app.repository

import com.mirera.data.local.prefs.SharedPreferenceManager

/**
 * Holds the shared preference manager.
 */
class AuthPreferences(
    val preferences: SharedPreferenceManager
) {
}

package app.repository

import com.mirera.data.local.prefs.SharedPreferenceManager

/**
 * Holds the shared preference manager.
 */
internal class AuthPreferences(
    private val sharedPreferenceManager: SharedPreferenceManager
) {
}

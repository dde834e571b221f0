/*
 * Keeps ServerViewModel's selected server in step with preferences by reacting to changes of the
 * selectedServer keys.
 */
package app.viewmodel

import android.content.SharedPreferences

/**
 * Reloads the selected server into [viewModel] when a new selection is saved in preferences
 * (keys selectedServerId/Flag/Name/Url/Category), so every screen sees the server picked elsewhere.
 */
class PreferenceChangeListener(
    private val viewModel: ServerViewModel
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Any key with this prefix triggers a reload; a null key fails the == true test and is
        // ignored.
        if (key?.startsWith("selectedServer") == true) {
            viewModel.syncSelectedServerDetails()
        }
    }
}

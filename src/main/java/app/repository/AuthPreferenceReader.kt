package app.repository

import com.mirera.data.local.prefs.SharedPreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads from the shared preferences off the main thread.
 */
internal class AuthPreferenceReader(
    private val sharedPreferenceManager: SharedPreferenceManager
) {
    /** The manager, as the suspend bodies of this class (its *Lambda classes) read it. */
    @JvmField
    internal val preferenceManager = sharedPreferenceManager

    /**
     * Runs on the IO dispatcher.
     */
    suspend operator fun invoke(): Any = withContext(Dispatchers.IO) {
        // This returns the manager itself, so only this step runs on IO. Later reads through it do
        // not.
        sharedPreferenceManager
    }

    // Part C (split tunnelling): the bypassed-apps store that the app-bypass screen reads and writes.
    suspend fun readOnIo(): List<String> = withContext(Dispatchers.IO) {
        sharedPreferenceManager.getBypassedApps()
    }

    suspend fun saveBypassedApps(packageNames: List<String>) = withContext(Dispatchers.IO) {
        sharedPreferenceManager.saveBypassedApps(ArrayList(packageNames))
    }

    // Parental dashboard: takes one app off the bypassed apps.
    suspend fun removeBypassedApp(packageName: String) = withContext(Dispatchers.IO) {
        sharedPreferenceManager.removeBypassedApp(packageName)
    }
}

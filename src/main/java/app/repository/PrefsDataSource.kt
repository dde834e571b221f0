package app.repository

import com.mirera.data.local.prefs.SharedPreferenceManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrefsDataSource @Inject constructor(
    private val sharedPreferenceManager: SharedPreferenceManager
) {
    /** The manager, as the suspend bodies of this class (its *Lambda classes) read it. */
    @JvmField
    internal val preferenceManager = sharedPreferenceManager

    /**
     * Runs the preference read on the IO dispatcher so callers on the main thread never block on
     * disk access.
     */
    suspend fun loadPreferences() = withContext(Dispatchers.IO) {
        sharedPreferenceManager.getBypassedDomains()
    }

    // Part C (split tunnelling): the domain-bypass screen's writes.
    fun saveBypassedDomain(domain: String) = sharedPreferenceManager.saveBypassedDomain(domain)

    fun updateBypassedDomain(oldDomain: String, newDomain: String) {
        sharedPreferenceManager.deleteBypassedDomain(oldDomain)
        sharedPreferenceManager.saveBypassedDomain(newDomain)
    }

    fun deleteBypassedDomain(domain: String) = sharedPreferenceManager.deleteBypassedDomain(domain)
}

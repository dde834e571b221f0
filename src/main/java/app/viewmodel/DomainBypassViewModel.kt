package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.PrefsDataSource
import app.vpn.checkInternetConnectivity
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.Application
import com.mirera.vgep.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the user's list of bypassed domains and gates additions and edits behind validation and,
 * for unsubscribed users, a counted ad prompt.
 */
class DomainBypassViewModel(
    private val repository: PrefsDataSource,
    private val remoteConfigManager: RemoteConfigManager
) : ViewModel() {
    private val _domains = MutableLiveData<List<String>>()

    val domains: LiveData<List<String>> = _domains
    private val _messages = MutableSharedFlow<Int>()
    val messages: SharedFlow<Int> = _messages.asSharedFlow()
    /** Set by the screen: shows the interstitial, then runs the action it is given. */
    var domainBypassCallback: ((() -> Unit) -> Unit)? = null
    /**
     * Requires at least one dot-terminated label and a final label of two or more letters, so
     * "localhost" and bare IP addresses are rejected.
     */
    private val domainPattern = Regex("^([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}$")

    init {
        viewModelScope.launch {
            refreshDomains()
        }
    }

    /**
     * Returns false only when validation fails; once valid, the domain is always saved before any
     * ad is requested, so the ad never blocks the change.
     */
    suspend fun shouldBypassDomain(domain: String): Boolean {
        if (!validateDomain(domain)) return false

        // Check if domain bypassing feature is enabled
        if (remoteConfigManager.getAdsConfig().ads_enabled.getDomain_bypassing()) {
            // Check if subscription is active - if yes, don't show ad
            val isSubscribed = try {
                // A null subscription flag throws here and is caught below, so an unknown state
                // counts as not subscribed.
                SharedPreferenceManager.getInstance(Application.getInstance()).getIsSubscriptionActive()!!
            } catch (e: Exception) {
                false
            }
            if (!isSubscribed) {
                val prefsManager = SharedPreferenceManager.getInstance(Application.getInstance())
                // Read the current count
                val currentCount = prefsManager.getDomainBypassCount()
                // A zero or negative remote value falls back to 1. With frequency 3 and stored
                // counts 0, 1, 2, the third addition gives (2+1)%3 == 0, shows the ad and resets
                // the count.
                val frequency = remoteConfigManager.getAdsConfig().ads_frequency.getDomain_bypass()
                    .takeIf { it > 0 } ?: 1 // 1 means show every time (default)

                // Add domain first (regardless of ad display)
                addDomain(domain)

                // Check if we should show an ad based on the current count (so frequency 1 always shows)
                val shouldShowAd = (currentCount + 1) % frequency == 0

                //Show ad AFTER adding domain if needed
                if (shouldShowAd) {
                    // Reset count
                    prefsManager.resetDomainBypassCount()
                    // The second argument is 1 here and 0 in handleDomainChange, which tells the
                    // add path apart from the edit path.
                    domainBypassCallback?.invoke(DomainBypassAdCallback(this, 1))
                } else {
                    // Increment count
                    prefsManager.incrementDomainBypassCount()
                }

                return true
            }
        }
        // If subscribed or feature disabled, just add domain
        addDomain(domain)
        return true
    }

    /**
     * The pair is (old, new); only the new value is validated, so an unchanged value still has to
     * pass the duplicate check.
     */
    suspend fun handleDomainChange(domainPair: Pair<String, String>): Boolean {
        val first = domainPair.first
        val second = domainPair.second
        // If the user saves without editing, the new value is already in the list and fails as a
        // duplicate before the equality check below is reached.
        if (!validateDomain(second)) {
            return false
        }

        // Check if domain has actually changed
        if (second == first) {
            // Domain hasn't changed, no need to update
            return true
        }

        // Check if domain bypassing feature is enabled
        if (remoteConfigManager.getAdsConfig().ads_enabled.getDomain_bypassing()) {
            // Check if subscription is active - if yes, don't show ad
            val isSubscribed = try {
                SharedPreferenceManager.getInstance(Application.getInstance()).getIsSubscriptionActive()!!
            } catch (e: Exception) {
                false
            }

            if (!isSubscribed) {
                val prefsManager = SharedPreferenceManager.getInstance(Application.getInstance())
                // Read the current count
                val currentCount = prefsManager.getDomainBypassCount()
                val frequency = remoteConfigManager.getAdsConfig().ads_frequency.getDomain_bypass()
                    .takeIf { it > 0 } ?: 1 // 1 means show every time (default)

                // Update domain first (regardless of ad display)
                updateDomain(first, second)

                // Check if we should show an ad based on the current count (so frequency 1 always shows)
                val shouldShowAd = (currentCount + 1) % frequency == 0

                // Show ad AFTER updating domain if needed
                if (shouldShowAd) {
                    // Reset count
                    prefsManager.resetDomainBypassCount()
                    // Edits share the same counter as additions, so both kinds of change advance
                    // toward the next ad.
                    domainBypassCallback?.invoke(DomainBypassAdCallback(this, 0))
                } else {
                    // Increment count
                    prefsManager.incrementDomainBypassCount()
                }

                return true
            }
        }

        // If subscribed or feature disabled, just update domain
        updateDomain(first, second)
        return true
    }

    /**
     * Runs validation only to emit its feedback message; the result is discarded and nothing is
     * saved.
     */
    fun submitDomain(domain: String) {
        viewModelScope.launch {
            validateDomain(domain)
        }
    }

    /**
     * The checks run cheapest first, with the two network checks last, and each failure emits
     * exactly one message before returning false.
     */
    suspend fun validateDomain(domain: String): Boolean {
        // Check if domain is blank
        if (domain.isBlank()) {
            _messages.emit(R.string.domain_empty)
            return false
        }

        // Check domain format using regex
        if (!domainPattern.matches(domain)) {
            _messages.emit(R.string.domain_invalid_format)
            return false
        }

        // Check internet connectivity
        val hasInternet = withContext(Dispatchers.IO) {
            checkInternetConnectivity(Application.getInstance())
        }
        if (!hasInternet) {
            _messages.emit(R.string.no_internet_connection_domain)
            return false
        }

        // Check that the domain exists
        val domainExists = withContext(Dispatchers.IO) {
            HostResolveCheck(domain).resolves()
        }

        if (!domainExists) {
            _messages.emit(R.string.domain_not_exist)
            return false
        }

        // Check if domain already exists
        val currentDomains = _domains.value.orEmpty()
        if (currentDomains.contains(domain)) {
            _messages.emit(R.string.domain_already_exists)
            return false
        }

        // Check maximum limit (50 domains)
        if (currentDomains.size >= 50) {
            _messages.emit(R.string.domain_max_limit)
            return false
        }

        return true
    }

    suspend fun refreshDomains() {
        // Assigning value requires the main thread, so callers must not be on an IO dispatcher
        // when this runs.
        _domains.value = repository.loadPreferences()
    }

    suspend fun addDomain(domain: String) {
        // The write is moved off the main thread, while the refresh and message after it are back
        // on the caller's context.
        withContext(Dispatchers.IO) { repository.saveBypassedDomain(domain) }
        refreshDomains()
        _messages.emit(R.string.domain_added_success)
    }

    suspend fun updateDomain(oldDomain: String, newDomain: String) {
        withContext(Dispatchers.IO) {
            repository.updateBypassedDomain(oldDomain, newDomain)
        }
        refreshDomains()
        _messages.emit(R.string.domain_updated_success)
    }

    /** Removes [domain] from the saved list, which the tunnel's allowed IPs follow at the next connect. */
    fun deleteDomain(domain: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { repository.deleteBypassedDomain(domain) }
            refreshDomains()
            _messages.emit(R.string.domain_deleted_success)
        }
    }
}

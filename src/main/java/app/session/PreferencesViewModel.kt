package app.session

import androidx.lifecycle.ViewModel
import com.mirera.data.local.prefs.SharedPreferenceManager

/**
 * ViewModel to manage app preferences and track prompt state
 */
class PreferencesViewModel(
    val sharedPreferenceManager: SharedPreferenceManager
) : ViewModel() {

    // Thresholds for prompting the user
    val launchThreshold = 1

    /**
     * Each threshold is 1, so a single launch or prompt is enough to reach it.
     */
    val maxPromptCount = 1

    val promptThreshold = 1

    // Properties to track prompt state
    var hasShownPrompt = false

    var hasRequestedReview = false

    /**
     * Starts at -1, below any real count, until a value is set.
     */
    var promptCount = -1

    // Ads-time tab: the interstitial time it writes, and the toggles start from the
    // stored values, so a toggle that writes every setting back leaves the untouched ones as they were.
    val promptIntervalDays = 1

    init {
        hasShownPrompt = sharedPreferenceManager.isDevConfigIntervalEnabled
        hasRequestedReview = sharedPreferenceManager.isDevAdsTimeEnabled
        promptCount = sharedPreferenceManager.getServerListMode()
    }
}

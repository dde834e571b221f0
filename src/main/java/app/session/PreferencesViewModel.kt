package app.session

import androidx.lifecycle.ViewModel
import com.mirera.data.local.prefs.SharedPreferenceManager

/**
 * ViewModel to manage app preferences and track prompt state
 */
class PreferencesViewModel(
    private val sharedPreferenceManager: SharedPreferenceManager
) : ViewModel() {

    // Thresholds for prompting the user
    private val launchThreshold = 1

    /**
     * Each threshold is 1, so a single launch or prompt is enough to reach it.
     */
    private val maxPromptCount = 1

    private val promptThreshold = 1

    // Properties to track prompt state
    private var hasShownPrompt = false

    private var hasRequestedReview = false

    /**
     * Starts at -1, below any real count, until a value is set.
     */
    private var promptCount = -1
}

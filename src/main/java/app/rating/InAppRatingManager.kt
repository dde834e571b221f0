package app.rating

import android.content.Context
import android.util.Log
import app.analytics.AnalyticsTracker
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.service.RatingFirebaseService
import com.mirera.domain.model.EventCategory
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.vpn.InAppReviewHelper
import com.bumptech.glide.f_2
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds the shared preferences, remote service and analytics that the rating jobs reach through
 * it.
 */
class InAppRatingManager(
    val preferences: SharedPreferenceManager,
    val firebaseService: RatingFirebaseService,
    val analytics: AnalyticsTracker
) {

    companion object {
        const val TAG = "InAppRatingManager"
        private const val MIN_DAYS_BETWEEN_PROMPTS = 7

        fun isDueForPrompt(manager: InAppRatingManager): Boolean {
            val lastPromptDate = manager.preferences.ratingLastPromptDate
            // No stored date means the prompt has never been shown, so it is due immediately.
            if (lastPromptDate.isNullOrEmpty()) return true

            try {
                // The same "yyyy-MM-dd" pattern is written by showRatingPrompt, so any stored
                // value parses back; day precision means a prompt at 23:59 counts from midnight.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val lastDate = dateFormat.parse(lastPromptDate) ?: return true
                val currentDate = Date()

                val diffInMillis = currentDate.time - lastDate.time
                // Integer division truncates, so a gap of 6 days 23 hours gives 6 and stays below
                // the 7-day minimum.
                val diffInDays = diffInMillis / (24 * 60 * 60 * 1000)

                return diffInDays >= MIN_DAYS_BETWEEN_PROMPTS
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing last prompt date", e)
                return true
            }
        }
    }

    fun showRatingPrompt(context: Context) {
        // Update last prompt date
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val currentDate = dateFormat.format(Date())
        // Stored before tracking so the 7-day wait starts even if the analytics call throws.
        preferences.ratingLastPromptDate = currentDate


        // Track analytics
        analytics.track(
            "inapp_rating_shown",
            bundleOf("date" to currentDate),
            EventCategory.UI_INTERACTION
        )
    }

    // --- The rating members the home screen calls ---

    /** True while the user has not rated and the last prompt is at least a week old. */
    fun shouldShowRatingPopup(activity: FragmentActivity): Boolean =
        !preferences.ratingUserHasRated && isDueForPrompt(this)

    /** Records that the popup is shown now, which starts the wait before the next one. */
    fun markRatingPopupShown(activity: FragmentActivity) = showRatingPrompt(activity)

    /** Keeps the rating on the device, stores it with the feedback in the rating service, then runs [onDone]. */
    fun submitFeedback(fragment: Fragment, activity: FragmentActivity, rating: Int, feedback: String, onDone: () -> Unit) {
        preferences.ratingUserHasRated = true
        preferences.ratingUserRatingValue = rating
        analytics.track("inapp_rating_submitted", bundleOf("rating" to rating), EventCategory.UI_INTERACTION)
        fragment.lifecycleScope.launch {
            firebaseService.storeRatingData(f_2.getAndroidId(activity), rating, feedback)
            onDone()
        }
    }

    /** Opens the store's in-app review flow and records the redirect. */
    fun openReviewFlow(fragment: Fragment, activity: FragmentActivity, ratingValue: Int) {
        analytics.track("inapp_rating_store_redirect", bundleOf("rating" to ratingValue), EventCategory.UI_INTERACTION)
        InAppReviewHelper(activity)
        preferences.ratingUserCompletedStoreRedirect = true
        fragment.lifecycleScope.launch {
            firebaseService.updateStoreRedirectStatus(f_2.getAndroidId(activity), true)
        }
    }
}

/*
 * Starts an in-app review as soon as it is constructed: it requests a review flow and, when that
 * succeeds, launches it over the activity.
 */
package app.vpn

import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.review.ReviewManagerFactory

class InAppReviewHelper(private val activity: FragmentActivity) {

    init {
        val context = activity.getApplicationContext() ?: activity

        val reviewManager = ReviewManagerFactory.create(context)
        val launchFlow = reviewManager.requestReviewFlow()

        launchFlow.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // An unsuccessful request launches nothing and reports nothing to the caller.
                ReviewManagerFactory.create(activity).launchReviewFlow(activity, task.result)
            }
        }
    }
}

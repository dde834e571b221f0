/*
 * Saves a rating on the device, passes high ratings to the callback, and stores the rating with
 * its feedback in the rating service. Because execute extends CoroutineScope, the remote write is
 * launched as a child of the caller's scope and may finish after execute returns.
 */
package app.rating

import logging.Logger
import android.content.Context
import android.provider.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubmitRatingJob(
    private val manager: InAppRatingManager,
    private val rating: Int,
    private val callback: (Int) -> Unit,
    private val context: Context,
    private val feedback: String){
    suspend fun CoroutineScope.execute() {
        try {
            val preferences = manager.preferences
            val firebaseService = manager.firebaseService

            // The local flags are written first, so later prompt checks treat the user as rated
            // even if the remote write fails.
            preferences.ratingUserHasRated = true
            preferences.ratingUserRatingValue = rating
            // Only ratings of 4 or 5 pass the rating to the callback, on the main thread before
            // the remote write starts.
            if (rating >= 4) {
                withContext(Dispatchers.Main) {
                    RatingSelectedCallback(rating, callback, null).invoke(this, null)
                }
            }
            // Store the rating remotely without waiting for the result
            launch(Dispatchers.IO) {
                try {
                    val deviceId = Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    ) ?: "unknown_device"
                    // success is the service's result and is passed unchanged to
                    // SubmitRatingWithStoreStatus on the main thread.
                    val success =
                        firebaseService.storeRatingData(deviceId, rating, feedback, false)
                    withContext(Dispatchers.Main) {
                        SubmitRatingWithStoreStatus(manager, rating, feedback, success, null).invoke(this, null)
                    }
                } catch (e: Exception) {
                    // This catch handles an exception from the write or from the success step, and
                    // SubmitRatingEvent then runs on the main thread instead.
                    Logger.w("Error storing rating data in Firebase: ", e.message, "InAppRatingManager")
                    withContext(Dispatchers.Main) {
                        SubmitRatingEvent(manager, rating, feedback, null).invoke(this, null)
                    }
                }
            }
        } catch (e: Exception) {
            // This catch covers only the local writes and the callback step, because the launched
            // child handles its own exceptions.
            Logger.w("Error handling rating submission: ", e.message, "InAppRatingManager")
        }
    }
}

/*
 * Decides whether the rating popup should appear, returning true only when every check passes. It
 * checks local flags first, then the prompt interval, and only then asks the rating service using
 * the device's Android ID. A finished rating with a store redirect, a missing ID, a remote "rated"
 * answer or any exception all give false.
 */
package app.rating

import logging.Logger
import android.content.Context
import android.provider.Settings
import android.util.Log

class ShouldShowPopupJob (
    private val manager: InAppRatingManager,
    private val context: Context) {
    suspend fun execute(): Boolean {
        try {
            val preferences = manager.preferences
            val firebaseService = manager.firebaseService
            val userHasRated = preferences.ratingUserHasRated
            val userRatingValue = preferences.ratingUserRatingValue
            val storeRedirectCompleted = preferences.ratingUserCompletedStoreRedirect
            // Stops only when all three flags hold. For example, a rating of 3 with a completed
            // redirect still goes on to the next checks.
            if (userHasRated && userRatingValue >= 4 && storeRedirectCompleted) return false
            // isDueForPrompt is true when no date is stored, when the date fails to parse, or when
            // the last prompt is at least 7 days old.
            if (!InAppRatingManager.isDueForPrompt(manager)) return false

            val deviceId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: "unknown_device"
            if (deviceId.isEmpty()) {
                Log.e(InAppRatingManager.TAG, "Device ID is null or empty")
                return false
            }
            // A remote "rated" answer is copied into the local flag, so later reads of
            // ratingUserHasRated agree with the service.
            val userHasRatedSdk = firebaseService.hasUserRated(deviceId)
            if (userHasRatedSdk) {
                preferences.ratingUserHasRated = true
                return false
            }
            return true
        } catch (e: Exception) {
            Logger.w("Error checking if should show rating popup: ", e.message, "InAppRatingManager")
            return false
        }
    }
}

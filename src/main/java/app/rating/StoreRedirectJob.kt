/*
 * Records that the user accepted the store redirect, then runs RedirectToPlayStore on the main
 * thread. The steps run in order: local flag, remote status, analytics event, redirect. Any
 * exception is logged and skips the remaining steps.
 */
package app.rating

import logging.Logger
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.mirera.domain.model.EventCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StoreRedirectJob(
    private val manager: InAppRatingManager,
    private val context: Context,
    private val rating: Int
) {
    suspend fun execute() {
        try {
            val preferences = manager.preferences
            val firebaseService = manager.firebaseService
            val analytics = manager.analytics

            val deviceId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: "unknown_device"

            // The local flag is set before the remote call, so it stays set even when
            // updateStoreRedirectStatus throws.
            preferences.ratingUserCompletedStoreRedirect = true
            firebaseService.updateStoreRedirectStatus(deviceId, true)

            analytics.track(
               "inapp_rating_redirected",
                Bundle().apply { putInt("rating_value", rating) },
                EventCategory.UI_INTERACTION
            )
            // The redirect runs on Dispatchers.Main whichever dispatcher called execute.
            withContext(Dispatchers.Main) {
                RedirectToPlayStore(manager, context, null).invoke(this, null)
            }
        } catch (e: Exception) {
            Logger.w("Error handling store redirect acceptance: ", e.message, "InAppRatingManager")
        }
    }
}

/*
 * Turns an app update lookup into one action. The handler, invoked with the update info, tries
 * Play's immediate update flow and falls back to the store page. The companion also exposes the
 * store page for direct calls from Java. A failure at each step is logged, never thrown.
 */
package handlers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import logging.Logger

/**
 * Answer to the app update info asked for by the force-update dialog's Update button on the
 * splash (kind 1): starts the immediate in-app update when Play offers it, otherwise opens the
 * app's store page. The dialog stays up either way. The activity is the splash
 * (CompanySplashActivity), whose result carries the update flow's request code.
 */
class UpdateResultHandler(private val activity: Activity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // The caller must pass an AppUpdateInfo; any other value throws ClassCastException at this
        // cast.
        val info = result as AppUpdateInfo
        val availability = info.updateAvailability()
        // A developer-triggered update already in progress counts as offered, so the immediate
        // flow is started again for it instead of going to the store.
        val offered = availability == UpdateAvailability.UPDATE_AVAILABLE ||
            availability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        // Both checks are needed. An update can be available but only allowed as flexible, and
        // then the store page opens instead.
        if (offered && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                @Suppress("DEPRECATION")
                AppUpdateManagerFactory.create(activity).startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, UPDATE_REQUEST_CODE)
                // Returning here skips the store page. The page opens only when no immediate
                // update is offered or its flow fails to start.
                return
            } catch (e: Exception) {
                // A failed start, such as an IntentSender send failure, falls through to the store
                // page.
                Logger.d(activity, "Failed to start update: ${e.message}")
            }
        }
        openStorePage(activity)
    }

    companion object {
        /** Request code of the update flow, the one CompanySplashActivity's result carries. */
        const val UPDATE_REQUEST_CODE = 100

        /** Opens the app's page in the Play Store app, else in any app that views the link. */
        @JvmStatic
        fun openStorePage(context: Context) {
            // The link is built from the package the app runs under, so it always points at this
            // app's own listing.
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)
            // NEW_TASK lets this start from a context that is not an activity.
            val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                // A copy of the intent is pinned to the Play Store app. When that app is absent,
                // startActivity throws and the unpinned intent is tried.
                context.startActivity(Intent(intent).setPackage("com.android.vending"))
            } catch (e: Exception) {
                try {
                    // Without a package set, any app that views https links can take it.
                    context.startActivity(intent)
                } catch (e2: Exception) {
                    // When nothing can open the link, the failure is only logged.
                    Logger.d(context, "No app can open the store page: ${e2.message}")
                }
            }
        }
    }
}

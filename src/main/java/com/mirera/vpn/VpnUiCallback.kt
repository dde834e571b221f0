/*
 * Routes one runtime value to one of five behaviours chosen by id, using first, second and third
 * as context whose expected types depend on the branch. Ids 0 to 2 record interstitial ad load,
 * show and show-failure events through the ad controller's tracking helper and analytics, and then
 * call back into the caller. Id 3 handles an AppUpdateInfo result for the splash activity, and any
 * other id attaches a lifecycle observer to a fragment's view. If a context value or arg has the
 * wrong type for its branch, the cast fails before any work is done.
 */
package com.mirera.vpn

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.mirera.domain.model.EventCategory
import com.mirera.domain.model.ForceUpdateConfig
import com.mirera.vgep.activity.CompanySplashActivity
import logging.Logger
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.CoroutineScope
import app.ads.AdEventTracker
import update.ForceUpdateCheckResult

/**
 * Single-argument callback whose behaviour is selected by [id]:
 * interstitial ad load/show/fail handling, in-app update resumption
 * and attaching a fragment's view lifecycle observer.
 */
class VpnUiCallback(
    val id: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : (Any?) -> Any? {

    /**
     * Every path returns Unit: branches 3 and else return it directly, and branches 0 to 2 fall
     * through to the final return.
     */
    override fun invoke(arg: Any?): Any? {
        when (id) {
            // For id 0, first must be a VpnAdController, second an AdDisplayHost, third a
            // ConnectAdListener, and arg the ad source string.
            0 -> {
                // A fallback interstitial was loaded for the connect button: track it and show it
                val adController = first as VpnAdController
                val host = second as AdDisplayHost
                val listener = third as ConnectAdListener
                val adSource = arg as String
                // The same trigger string, "connect_button", sets both the tracked screen and the
                // bundle's trigger_source, so both records agree on the trigger.
                val screen = AdEventTracker.screenForTrigger("connect_button")
                adController.adTrackingHelper.logAdLoadSucceeded(screen, "button click", "interstitial")
                val bundle = Bundle().apply {
                    putString("ad_type", "interstitial")
                    putString("ad_unit_id", "ca-app-pub-0000000000000000/0000000000")
                }
                bundle.putString("load_type", "dynamic_fallback")
                bundle.putString("trigger_source", "connect_button")
                bundle.putString("source", adSource)
                adController.analytics.track("ad_loaded", bundle, EventCategory.ADS)
                // If showing fails, the error goes to an AdShowFailListener built from the same
                // listener and controller that were passed in.
                adController.showInterstitialAd(
                    "connect_button",
                    host,
                    cn.m_2(3, listener, adController),
                    AdShowFailListener(listener, adController)
                )
            }
            // For id 1, third is a no-argument function; it runs only after the shown event has
            // been logged and sent to analytics.
            1 -> {
                // The interstitial started showing
                val adController = first as VpnAdController
                val triggerSource = second as String
                val onStartAd = third as () -> Any?
                val source = arg as String
                val tracker = adController.adTrackingHelper
                val screen = AdEventTracker.screenForTrigger(triggerSource)
                tracker.logAdShown(screen, AdEventTracker.triggerActionFor(triggerSource), "interstitial")
                val bundle = Bundle().apply {
                    putString("ad_type", "interstitial")
                    putString("trigger_source", triggerSource)
                }
                bundle.putString("source", source)
                adController.analytics.track("ad_shown", bundle, EventCategory.ADS)
                onStartAd.invoke()
                Logger.d(adController, "interstitial ad started")
            }
            // For id 2, arg is the failure message, and third receives the classified
            // AdFailureReason.
            2 -> {
                // The interstitial failed to show
                val adController = first as VpnAdController
                val triggerSource = second as String
                val onAdShowFail = third as (AdFailureReason) -> Any?
                val errorMessage = arg as String
                // The flag is reset before any tracking call, so it stays false even if a later
                // logging step throws.
                adController.isShowingAd = false
                Logger.d(adController, "Failed to show interstitial ad: $errorMessage")
                val tracker = adController.adTrackingHelper
                tracker.logAdShowFailed(
                    AdEventTracker.screenForTrigger(triggerSource),
                    AdEventTracker.triggerActionFor(triggerSource),
                    "interstitial",
                    errorMessage
                )
                val bundle = Bundle().apply {
                    putString("ad_type", "interstitial")
                    putString("trigger_source", triggerSource)
                }
                bundle.putString("error_message", errorMessage)
                adController.analytics.track("ad_show_failed", bundle, EventCategory.ADS)
                // The match is case-sensitive: "Connection timed out after 10s" maps to
                // CONNECTION_TIMEOUT, while "connection timed out" maps to AD_SHOW_FAILED.
                if (errorMessage.contains("Connection timed out")) {
                    onAdShowFail.invoke(AdFailureReason.CONNECTION_TIMEOUT)
                } else {
                    onAdShowFail.invoke(AdFailureReason.AD_SHOW_FAILED)
                }
                Logger.d(adController, "interstitial ad failed")
            }
            // For id 3, first is only used as the logging tag, and the config comes from the force
            // update check result held in third.
            3 -> {
                // Resume an in-progress in-app update, otherwise show the force update dialog again
                val scope = first as CoroutineScope
                val activity = second as CompanySplashActivity
                val config: ForceUpdateConfig = (third as ForceUpdateCheckResult).config
                val info = arg as AppUpdateInfo
                // Only an update that is already in progress is resumed; every other availability
                // state goes straight to the dialog.
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    Logger.d(scope, "Acme/CompanySplashActivity: Resuming in-progress update")
                    try {
                        // Resumes the flow as an IMMEDIATE update with request code 100, so the
                        // activity's result handling must use that code.
                        activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 100)
                    } catch (e: Exception) {
                        Logger.d(scope, "Acme/CompanySplashActivity: Failed to resume update: ${e.message}")
                        // Both paths check isUpdateDialogShown first, so returning to the activity
                        // does not show a second force update dialog.
                        if (!activity.isUpdateDialogShown) {
                            activity.showForceUpdateDialog(config.forceUpdateMessage, config.minimumAndroidVersion)
                        }
                    }
                } else {
                    Logger.d(scope, "Acme/CompanySplashActivity: User returned without updating, re-showing dialog")
                    if (!activity.isUpdateDialogShown) {
                        activity.showForceUpdateDialog(config.forceUpdateMessage, config.minimumAndroidVersion)
                    }
                }
                return Unit
            }
            else -> {
                // Attach the entry's observer to the fragment's view lifecycle unless the fragment is in a pending operation
                val navigator = first as androidx.navigation.fragment.FragmentNavigator
                val fragment = second as Fragment
                val entry = third as androidx.navigation.NavBackStackEntry
                // Each element of navigator.g is cast to Pair, and the fragment counts as pending
                // if any pair's first value equals the fragment's tag.
                val isPending = navigator.g.any { (it as Pair<*, *>).first == fragment.tag }
                // A null arg or a pending fragment leaves the lifecycle untouched;
                // viewLifecycleOwner is read only after both checks pass.
                if (arg != null && !isPending) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    // A view lifecycle below CREATED, such as DESTROYED, gets no observer.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        // The value that navigator.i returns for this entry must be a
                        // LifecycleObserver, or the cast fails.
                        lifecycle.addObserver(navigator.i.invoke(entry) as LifecycleObserver)
                    }
                }
                return Unit
            }
        }
        return Unit
    }
}

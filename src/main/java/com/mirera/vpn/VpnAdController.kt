/*
 * Drives ads on the VPN screen through two loaded flags and one shared dialog. preloadAds requests
 * rewarded and interstitial ads and sets rewardedLoaded or interstitialLoaded from the load
 * callbacks. The show methods check those flags first and clear them once an ad is shown or fails
 * to show. showConnectionAd chains showConsentDialog into showInterstitialAd. consentDialog and
 * dialogTimer are shared state, reset by the dialog's cancel and dismiss listeners and by
 * clearAdsAndTimer. preloadAds has to run before a show, because a show with a false flag reports
 * AD_NOT_LOADED and never calls the ad manager.
 */
package com.mirera.vpn

import android.app.Activity
import android.app.AlertDialog
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.ads.AdEventTracker
import app.ads.AdManager
import app.vpn.RewardTimePeriod
import app.analytics.AnalyticsTracker
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import crash.CrashReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Ad logic for the VPN screen:
 *  - preloading ads for users without an active subscription
 *  - the consent dialog shown before presenting a rewarded/interstitial ad
 *  - showing rewarded and interstitial ads
 */
class VpnAdController(
    private val activity: Activity,
    private val logAnalytics: AnalyticsTracker,
    private val sharedPreferenceManager: SharedPreferenceManager,
    private val remoteConfigManager: RemoteConfigManager,
    private val adManager: AdManager,
    private val adTrackingHelper: AdEventTracker,
    private val adDailyExtensionPolicy: AdDailyExtensionPolicy,
) {
    /**
     * Same Activity as activity, used here only to look up strings.
     */
    private val context: Activity = activity

    /**
     * Cancels a dialog only while it is showing. Cancel, unlike dismiss, also fires the dialog's
     * cancel listener, which in showConsentDialog resets the timer and calls onDismiss. Errors
     * from a dialog whose window is already gone are logged and swallowed, so the caller carries
     * on.
     */
    fun cancelDialogSafely(dialog: AlertDialog) {
        try {
            if (dialog.isShowing) {
                dialog.cancel()
            }
        } catch (e: IllegalArgumentException) {
            f_2.logDebug(this, "Ignoring dialog cancel race: ${e.message}")
        } catch (e: IllegalStateException) {
            f_2.logDebug(this, "Ignoring dialog cancel state error: ${e.message}")
        } catch (e: Exception) {
            f_2.logDebug(this, "Unexpected dialog cancel error: ${e.message}")
        }
    }

    /**
     * A null or hidden dialog is a no-op. Dismiss does not run the cancel listener, so each caller
     * in showConsentDialog calls its own callback right after.
     */
    fun dismissDialogSafely(dialog: AlertDialog?) {
        try {
            if (dialog?.isShowing == true) {
                dialog.dismiss()
            }
        } catch (e: IllegalArgumentException) {
            f_2.logDebug(this, "Ignoring dialog dismiss race: ${e.message}")
        } catch (e: IllegalStateException) {
            f_2.logDebug(this, "Ignoring dialog dismiss state error: ${e.message}")
        } catch (e: Exception) {
            f_2.logDebug(this, "Unexpected dialog dismiss error: ${e.message}")
        }
    }

    /**
     * The consent dialog currently held, or null. It is set in showConsentDialog and nulled by the
     * dialog's cancel and dismiss listeners and by clearAdsAndTimer.
     */
    var consentDialog: AlertDialog? = null
    /**
     * Countdown tied to the consent dialog. Every close path cancels it and sets it to null.
     */
    var dialogTimer: CountDownTimer? = null

    /**
     * Subscribers skip preloading entirely. Each ad type is requested only while its flag is
     * false. The success callback sets the flag to true, and the failure callback sets it back to
     * false.
     */
    fun preloadAds() {
        if (sharedPreferenceManager.getIsSubscriptionActive()) return

        try {
            if (!rewardedLoaded) {
                adTrackingHelper.logAdRequested("home", "auto call")
                adManager.loadRewardedAd(activity, { rewardedLoaded = true }) { rewardedLoaded = false }
            }
            if (!interstitialLoaded) {
                adTrackingHelper.logAdRequested("home", "auto call")
                adManager.loadInterstitialAd(activity, { interstitialLoaded = true }) { interstitialLoaded = false }
            }
        } catch (e: Exception) {
            // Failures while reporting the first error are caught as well: a coroutine
            // CancellationException is rethrown, anything else goes to CrashReporter, and a
            // failure there is ignored.
            try {
                f_2.logDebug(this, "VpnAdManager error preloading ads: ${e.message}")
            } catch (c: kotlinx.coroutines.CancellationException) {
                f_2.logError(this, c)
                throw c
            } catch (error: Exception) {
                f_2.logError(this, error)
                try {
                    CrashReporter.getInstance().recordException(error)
                } catch (ignored: Exception) {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Builds and shows the consent dialog. Each button dismisses it and then runs one of
     * onConfirm, onAdditionalAction or onDismiss. Because the dialog is cancelable, a back press
     * reaches onDismiss through the cancel listener instead.
     */
    fun showConsentDialog(
        isAiFeature: Boolean,
        onConfirm: () -> Unit,
        onAdditionalAction: () -> Unit,
        onDismiss: () -> Unit,
    ) {
        val dialogBinding =
            LayoutInflater
                .from(activity)
                .inflate(R.layout.ad_consent_dialog, null)
        val dialog =
            AlertDialog
                .Builder(activity)
                .create()
        dialog.setView(dialogBinding)
        dialog.setCancelable(true)

        // A transparent window background lets only the inflated layout's own card shape show.
        dialog.window?.setBackgroundDrawable(
            android.graphics.drawable
                .ColorDrawable(android.graphics.Color.TRANSPARENT),
        )

        val tvAdButtonText = dialogBinding.findViewById<TextView>(R.id.tv_ad_button_text)
        val tvDescription = dialogBinding.findViewById<TextView>(R.id.tv_description)

        dialogBinding.findViewById<View>(R.id.card_ad_consent)

        val consentContainer =
            dialogBinding.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_ad_consent_parent_container)
        val closeButton = dialogBinding.findViewById<ImageView>(R.id.iv_close_button)
        val bundle =
            bundleOf(
                "action" to "displayed",
                "description" to "Ad consent dialog shown to user",
            )
        // Tracked before show(), so the event is logged even when showing then throws into
        // showConnectionAd's catch.
        logAnalytics.track("ads_concent_dialog", bundle)
        tvDescription?.text = context.getString(R.string.loading_ad_rewards)

        // Stored before show(), so clearAdsAndTimer can reach the dialog as soon as it is on
        // screen.
        this.consentDialog = dialog
        dialog.show()
        CoroutineScope(Dispatchers.IO).launch {
        }
        // Uses dismiss rather than cancel, so the cancel listener does not call onDismiss a second
        // time.
        closeButton?.setOnClickListener {
            dismissDialogSafely(dialog)
            onDismiss()
        }

        consentContainer?.setOnClickListener {
            dismissDialogSafely(dialog)
            onDismiss()
        }

        // Runs for a back press or any other cancel. It clears the shared timer and dialog
        // references before telling the caller.
        dialog.setOnCancelListener {
            dialogTimer?.cancel()
            dialogTimer = null
            consentDialog = null
            onDismiss()
        }

        // Consume clicks on the card so they don't reach the parent container
        dialogBinding.findViewById<View>(R.id.card_ad_consent)?.setOnClickListener { }

        // This replaces the container listener set above, so a tap outside the card now dismisses
        // and calls onDismiss.
        dialogBinding.findViewById<View>(R.id.cl_ad_consent_parent_container)?.setOnClickListener {
            dismissDialogSafely(dialog)
            onDismiss()
        }

        // The ad button is the only path to onConfirm, and so the only way an ad follows this
        // dialog.
        dialogBinding.findViewById<View>(R.id.cl_ad_button_container)?.setOnClickListener {
            dismissDialogSafely(dialog)
            onConfirm()
        }

        // Premium button. showConnectionAd passes onPremiumClick here.
        dialogBinding.findViewById<View>(R.id.cl_premium_button_container)?.setOnClickListener {
            dismissDialogSafely(dialog)
            onAdditionalAction()
        }

        this.consentDialog = dialog
        // Fires on every close, including the button paths. It only resets state and calls no
        // caller callback, so no callback runs twice.
        dialog.setOnDismissListener {
            dialogTimer?.cancel()
            dialogTimer = null
            consentDialog = null
        }
    }

    /**
     * Connect-button ad: the consent dialog, then the preloaded interstitial. An interstitial that
     * is not loaded or fails to show gives the grace period, so the connect still goes ahead; a
     * dialog that cannot be shown reports AD_SHOW_FAILED.
     */
    fun showConnectionAd(
        onAdLoadingStarted: () -> Unit,
        onAdStarted: () -> Unit,
        onAdComplete: (RewardTimePeriod) -> Unit,
        onAdFailed: (AdLoadError) -> Unit,
        onPremiumClick: () -> Unit,
        onUserCancel: () -> Unit,
    ) {
        // Only exceptions thrown while building or showing the dialog land in this catch. Ad
        // problems after consent arrive through showInterstitialAd's error callback instead.
        try {
            showConsentDialog(
                false,
                {
                    onAdLoadingStarted()
                    // Example: an interstitial that is shown and closed gives
                    // onAdComplete(INTERSTITIAL_PERIOD). With no interstitial loaded, the error
                    // path gives GRACE_PERIOD and starts a new preload. Only the error path
                    // refills the cache.
                    showInterstitialAd(
                        "connect_button",
                        onAdStarted,
                        { onAdComplete(RewardTimePeriod.INTERSTITIAL_PERIOD) },
                    ) {
                        onAdComplete(RewardTimePeriod.GRACE_PERIOD)
                        preloadAds()
                    }
                },
                onPremiumClick,
                onUserCancel,
            )
        } catch (e: Exception) {
            f_2.logDebug(this, "Connection ad dialog could not be shown: ${e.message}")
            onAdFailed(AdLoadError.AD_SHOW_FAILED)
        }
    }

    /**
     * Reports the outcome through onRewardResult. It is true only when the reward callback fired
     * before the ad closed. Every failure calls onAdFailed first and then onRewardResult(false).
     */
    fun showRewardedAd(
        onRewardResult: (Boolean) -> Unit,
        onAdFailed: (AdLoadError) -> Unit,
        onAdShown: () -> Unit,
    ) {
        val onRewardEarned = { onRewardResult(true) }
        val onShowFailed: (AdLoadError) -> Unit = { error ->
            onAdFailed(error)
            onRewardResult(false)
        }
        if (!rewardedLoaded) {
            onShowFailed(AdLoadError.AD_NOT_LOADED)
            return
        }
        // Set by the reward callback and read when the ad closes. Closing the ad before the reward
        // leaves it false, which is reported as AD_SHOW_FAILED.
        var rewardEarned = false
        val showed =
            adManager.showRewardedAd(
                activity,
                { onAdShown() },
                { rewardedLoaded = false },
                { _, _ -> rewardEarned = true },
                {
                    if (rewardEarned) onRewardEarned() else onShowFailed(AdLoadError.AD_SHOW_FAILED)
                },
                { onShowFailed(AdLoadError.AD_SHOW_FAILED) },
            )
        // A false return means the manager did not start the ad. Clearing the flag lets the next
        // preloadAds request a fresh rewarded ad.
        if (!showed) {
            rewardedLoaded = false
            val showFailedData =
                bundleOf(
                    "ad_type" to "rewarded",
                    "trigger_source" to "watch_button",
                )
            showFailedData.putString("error_message", "Ad manager returned false")
            logAnalytics.track("ad_show_failed", showFailedData, EventCategory.ADS)
            onShowFailed(AdLoadError.AD_SHOW_FAILED)
        }
    }

    /**
     * Set to true only by the load callbacks in preloadAds. Showing or failing to show clears it,
     * so each loaded ad is used once.
     */
    var rewardedLoaded = false
    var interstitialLoaded = false

    /**
     * triggerSource is used only to tag the ad_show_failed event. A false flag returns
     * AD_NOT_LOADED without touching the ad manager.
     */
    fun showInterstitialAd(
        triggerSource: String,
        onSuccess: () -> Unit,
        onDismissed: () -> Unit,
        onError: (AdLoadError) -> Unit,
    ) {
        if (!interstitialLoaded) {
            onError(AdLoadError.AD_NOT_LOADED)
            return
        }
        val showed =
            adManager.showInterstitialAd(
                activity,
                { onSuccess() },
                { interstitialLoaded = false },
                { onDismissed() },
                { onError(AdLoadError.AD_SHOW_FAILED) },
            )
        if (showed) {
            return
        }

        // A refused interstitial counts as spent, so the next preloadAds requests another.
        interstitialLoaded = false
        val showFailedData =
            bundleOf(
                "ad_type" to "interstitial",
                "trigger_source" to triggerSource,
            )
        val error = "Ad manager returned false"
        showFailedData.putString("error_message", error)
        logAnalytics.track("ad_show_failed", showFailedData, EventCategory.ADS)
        onError(AdLoadError.AD_SHOW_FAILED)
    }

    // VPN home screen: the members VpnConnectionFragment calls.

    /** Stops the consent dialog's auto-accept countdown. */
    fun cancelCountDownTimer() {
        // Setting it to null after cancel turns the later cancel calls in the dialog listeners
        // into no-ops.
        dialogTimer?.cancel()
        dialogTimer = null
    }

    /** Closes the consent dialog and stops its countdown; callable from any thread. */
    fun clearAdsAndTimer() {
        // The dismiss below also triggers the dismiss listener, which repeats these resets. That
        // repeat does nothing more, since the fields are already null.
        activity.runOnUiThread {
            cancelCountDownTimer()
            dismissDialogSafely(consentDialog)
            consentDialog = null
        }
    }
}

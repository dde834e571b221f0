/*
 * Handles the full-screen events of an app open ad held by OpenAppAdManager. Each event is logged
 * and tracked on the manager's analytics with ad type "open_app" and trigger source "app_launch",
 * and then the matching caller callback runs. Dismissal and a failed show both clear the manager's
 * stored ad. A successful show leaves it in place until dismissal.
 */
package app.ads

import android.util.Log
import app.util.StringFormatter
import app.ui.handlers.AdErrorCallback
import app.ui.handlers.CompanySplashCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class OpenAppAdContentListener(
    private val manager: OpenAppAdManager,
    private val onAdDismissed: CompanySplashCallback,
    private val onAdFailedToShow: AdErrorCallback,
    private val onAdShowed: CompanySplashCallback
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Log.d("OpenAppAdManager", "Open App Ad dismissed")
        // With the ad cleared, isAdAvailable returns false, so a new load is needed before the
        // next show.
        manager.appOpenAd = null

        manager.analytics.track(
            "ad_completed",
            StringFormatter.bundleOf(
                "ad_type", "open_app",
                "trigger_source", "app_launch"
            ),
            com.mirera.domain.model.EventCategory.ADS
        )

        onAdDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.e(
            "OpenAppAdManager",
            "Open App Ad failed to show: " + adError.message + " (code: " + adError.code + ")"
        )
        manager.appOpenAd = null

        val bundle = StringFormatter.bundleOf(
            "ad_type", "open_app",
            "trigger_source", "app_launch"
        )
        // The numeric code is stored as text; code 3, for example, becomes "3".
        bundle.putString("error_code", adError.code.toString())
        bundle.putString("error_message", adError.message)
        manager.analytics.track(
            "ad_show_failed",
            bundle,
            com.mirera.domain.model.EventCategory.ADS
        )

        // Only the message reaches the caller; the error code appears only in the log and in
        // analytics.
        onAdFailedToShow(adError.message)
    }

    override fun onAdShowedFullScreenContent() {
        Log.d("OpenAppAdManager", "Open App Ad showed")

        manager.analytics.track(
            "ad_shown",
            StringFormatter.bundleOf(
                "ad_type", "open_app",
                "trigger_source", "app_launch"
            ),
            com.mirera.domain.model.EventCategory.ADS
        )

        onAdShowed()
    }

    /**
     * Clicks are only logged and tracked; no caller callback is invoked for them.
     */
    override fun onAdClicked() {
        Log.d("OpenAppAdManager", "Open App Ad clicked")

        manager.analytics.track(
            "ad_clicked",
            StringFormatter.bundleOf(
                "ad_type", "open_app",
                "trigger_source", "app_launch"
            ),
            com.mirera.domain.model.EventCategory.ADS
        )
    }
}

/*
 * Records the ad lifecycle as analytics events. Each log method builds a Bundle of string
 * parameters and sends it through the injected tracker under the one event name "ads_tracking" in
 * the ADS category. Stages are told apart only by their "when" and "ad_state" values. The
 * companion helpers map a trigger-source string to the screen and action labels these methods
 * take.
 */
package app.ads

import android.os.Bundle
import app.analytics.AnalyticsTracker
import com.mirera.domain.model.EventCategory

class AdEventTracker(
    private val analytics: AnalyticsTracker
) {
    /**
     * The request stage carries no ad type, and both "when" and "ad_state" read "ad_requested".
     */
    fun logAdRequested(screen: String, calledMethod: String) {
        val bundle = Bundle().apply {
            putString("when", "ad_requested")
            putString("ad_state", "ad_requested")
            putString("ad_screen", screen)
            putString("ad_called_method", calledMethod)
        }
        analytics.track("ads_tracking", bundle, EventCategory.ADS)
    }

    fun logAdLoadSucceeded(
        screen: String,
        calledMethod: String,
        adType: String
    ) {
        val bundle = Bundle().apply {
            putString("when", "ad_response_success")
            putString("ad_state", "ad_loaded")
            putString("ad_screen", screen)
            putString("ad_called_method", calledMethod)
            putString("ad_type", adType)
        }
        analytics.track("ads_tracking", bundle, EventCategory.ADS)
    }

    fun logAdLoadFailed(
        screen: String,
        calledMethod: String,
        errorMessage: String?
    ) {
        val bundle = Bundle().apply {
            putString("when", "ad_response_failed")
            putString("ad_state", "ad_load_failed")
            putString("ad_screen", screen)
            putString("ad_called_method", calledMethod)
            // A null message leaves the "error_message" key out of the bundle entirely, so a
            // failure without a message has one parameter fewer.
            errorMessage?.let { putString("error_message", it) }
        }
        analytics.track("ads_tracking", bundle, EventCategory.ADS)
    }

    /**
     * Display events store "ad_action", while request and load events store "ad_called_method", so
     * reports must join the two stages on different keys.
     */
    fun logAdDisplayed(
        screen: String,
        action: String,
        adType: String
    ) {
        val bundle = Bundle().apply {
            putString("when", "ad_displayed")
            putString("ad_state", "ad_shown")
            putString("ad_screen", screen)
            putString("ad_action", action)
            putString("ad_type", adType)
        }
        analytics.track("ads_tracking", bundle, EventCategory.ADS)
    }

    fun logAdDisplayFailed(
        screen: String,
        action: String,
        adType: String,
        errorMessage: String?
    ) {
        val bundle = Bundle().apply {
            putString("when", "ad_display_failed")
            putString("ad_state", "ad_shown_failed")
            putString("ad_screen", screen)
            putString("ad_action", action)
            putString("ad_type", adType)
            // As with load failures, a null message omits "error_message" rather than storing an
            // empty value.
            errorMessage?.let { putString("error_message", it) }
        }
        analytics.track("ads_tracking", bundle, EventCategory.ADS)
    }

    companion object {
        /**
         * Only "settings_ads" and "speedtest_start" get their own screen. Every other source, such
         * as "connect_button", "watch_button" or an unknown string, maps to "home".
         */
        fun screenForTrigger(triggerSource: String): String = when (triggerSource) {
            "settings_ads" -> "setting"
            "speedtest_start" -> "speedtest"
            else -> "home"
        }

        /**
         * For example, "watch_button" gives "watch ad button". Any unlisted or misspelled source
         * quietly becomes "unknown action" instead of failing.
         */
        fun actionLabel(triggerSource: String): String = when (triggerSource) {
            "connect_button" -> "connect vpn button"
            "speedtest_start" -> "speedtest start button"
            "settings_ads" -> "settings ad button"
            "server_change" -> "server change"
            "watch_button" -> "watch ad button"
            else -> "unknown action"
        }
    }
}

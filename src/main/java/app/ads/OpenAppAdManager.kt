package app.ads

import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.google.android.gms.ads.appopen.AppOpenAd
import app.analytics.AnalyticsTracker
import java.util.Date

/**
 * OpenAppAdManager holds the state of the App Open Ad.
 *
 * Features:
 * - 4-hour freshness window to avoid serving stale ads
 * - Analytics tracking
 */
class OpenAppAdManager(
    val sharedPreferences: SharedPreferenceManager,
    val analytics: AnalyticsTracker,
    private val remoteConfig: RemoteConfigManager
) {

    /**
     * Set and cleared by the load and content listeners, which write these fields directly.
     */
    var appOpenAd: AppOpenAd? = null
    var isLoading = false
    /**
     * Zero until the first successful load; isAdAvailable also needs appOpenAd non-null, so zero
     * alone never counts as fresh.
     */
    var loadTimeMillis: Long = 0

    /**
     * Check if the ad is available and not expired.
     *
     * @return true if ad is loaded and within freshness window
     */
    fun isAdAvailable(): Boolean {
        // 14400000 ms = 4 hours
        return appOpenAd != null && Date().time - loadTimeMillis < 14400000L
    }

}

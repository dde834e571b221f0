/*
 * Receives the result of an app open ad load and writes it into OpenAppAdManager's shared state,
 * clearing the loading flag on both outcomes. It then tracks the outcome and notifies the caller.
 */
package app.ads

import android.util.Log
import app.text.StringFormatter
import app.tracking.Tracker
import app.util.LogUtils
import app.viewmodel.TaskDispatcher
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class OpenAppAdLoadListener(
    private val manager: OpenAppAdManager,
    private val onAdLoaded: Tracker,
    private val onAdFailedToLoad: TaskDispatcher
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        Log.d("OpenAppAdManager", "Open App Ad loaded successfully")
        manager.appOpenAd = ad
        manager.isLoading = false
        // This timestamp starts the freshness window checked by isAdAvailable. An ad loaded at
        // time t counts as available until t + 14,400,000 ms.
        manager.loadTimeMillis = Date().time

        manager.analytics.track(
            "ad_loaded",
            StringFormatter.bundleOf(
                "ad_type", "open_app",
                "ad_unit_id", "ca-app-pub-0000000000000000/0000000000"
            ),
            com.mirera.domain.model.EventCategory.ADS
        )

        onAdLoaded()
    }

    override fun onAdFailedToLoad(loadError: LoadAdError) {
        LogUtils.logWithPrefix(
            "Open App Ad failed to load: ",
            loadError.message,
            "OpenAppAdManager"
        )
        manager.isLoading = false
        // Any earlier ad is dropped on failure, so isAdAvailable is false afterward even if an
        // older ad was still fresh.
        manager.appOpenAd = null

        val bundle = StringFormatter.bundleOf(
            "ad_type", "open_app",
            "ad_unit_id", "ca-app-pub-0000000000000000/0000000000"
        )
        bundle.putString("error_code", loadError.code.toString())
        bundle.putString("error_message", loadError.message)
        manager.analytics.track(
            "ad_load_failed",
            bundle,
            com.mirera.domain.model.EventCategory.ADS
        )

        // The caller receives only the message text; the numeric code goes only to analytics.
        onAdFailedToLoad(loadError.message)
    }
}

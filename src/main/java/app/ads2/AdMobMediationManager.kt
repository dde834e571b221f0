/*
 * Caches at most one interstitial and one rewarded ad, each with the name of the network that
 * served it. A load call returns the cached ad's source at once. Showing an ad gives it a content
 * callback that clears the cache when the ad is dismissed or fails to show. Every load posts a
 * 30-second timeout on a main-thread Handler before calling the SDK. Banners are always new
 * AdViews, recorded in bannerViews under lock and tied to the caller's lifecycle.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.analytics.AnalyticsTracker
import app.tasks3.BannerTimeoutRunnable
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.Logger

/**
 * AdMob with mediation: initializes the SDK, loads and shows one interstitial and one rewarded ad
 * at a time, and places banners. Every load gives up after [LOAD_TIMEOUT_MS].
 */
class AdMobMediationManager {

    var analyticsLogger: AnalyticsTracker? = null

    /** Runs the adapter-status logging after initialization. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Set once the SDK has finished initializing. */
    @Volatile
    var busy = false

    /** Guards [bannerViews]. */
    val lock = Any()
    /**
     * Every banner that loadBannerAd creates is added here under lock.
     */
    val bannerViews = mutableListOf<AdView>()

    var interstitialAd: InterstitialAd? = null
    var interstitialSource = "Unknown"
    /**
     * Zero goes with an empty cache; the show callbacks reset it along with the ad and its source.
     */
    var interstitialLoadedAt = 0L
    var rewardedAd: RewardedAd? = null
    var rewardedSource = "Unknown"
    var rewardedLoadedAt = 0L

    /**
     * Uses the main looper, so load timeouts run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun initialize(context: Context) {
        logDebug("Initializing AdMob")
        // Completion is reported to AdMobInitListener, which receives this manager.
        MobileAds.initialize(context, AdMobInitListener(this))
    }

    fun logDebug(message: String) {
        Logger.debug(this, message)
    }

    fun logAdapterStatus(statusMap: Map<String, AdapterStatus>) {
        for ((adapter, status) in statusMap) {
            logDebug("Adapter $adapter: ${status.initializationState} (${status.description}), latency ${status.latency} ms")
        }
    }

    /** Names the ad network that served an ad from its mediation adapter class. */
    fun describeAdSource(responseInfo: ResponseInfo?): String {
        // Null response info, or a null adapter class name, gives "Unknown".
        val adapter = responseInfo?.mediationAdapterClassName ?: return "Unknown"
        val name = adapter.lowercase()
        // Matching ignores case and follows the order below.
        // com.google.ads.mediation.inmobi.InMobiAdapter contains both google and inmobi and
        // resolves to InMobi because InMobi is checked first. An unmatched
        // ads.mediation.OtherAdapter yields OtherAdapter.
        return when {
            "inmobi" in name -> "InMobi"
            "unity" in name -> "Unity Ads"
            "vungle" in name || "liftoff" in name -> "Vungle"
            "admob" in name || "google" in name -> "AdMob"
            else -> adapter.substringAfterLast('.')
        }
    }

    fun isInterstitialReady(): Boolean = interstitialAd != null

    fun loadInterstitialAd(context: Activity, onAdLoaded: (String) -> Unit, onFailure: (String) -> Unit) {
        // A cached ad answers at once with its stored source and starts no request, so repeated
        // calls before a show reuse the same ad.
        if (interstitialAd != null) {
            onAdLoaded(interstitialSource)
            return
        }
        val timeout = TimeoutRunnable(this, "Interstitial", onFailure)
        // The timeout is posted before the load starts. The load callback receives the handler and
        // the runnable along with both result callbacks.
        handler.postDelayed(timeout, LOAD_TIMEOUT_MS)
        InterstitialAd.load(context, INTERSTITIAL_UNIT_ID, AdRequest.Builder().build(),
            InterstitialLoadCallback(handler, timeout, this, onFailure, onAdLoaded))
    }

    fun loadRewardedAd(context: Activity, onAdLoaded: (String) -> Unit, onFailure: (String) -> Unit) {
        if (rewardedAd != null) {
            onAdLoaded(rewardedSource)
            return
        }
        val timeout = TimeoutRunnable(this, "Rewarded", onFailure)
        handler.postDelayed(timeout, LOAD_TIMEOUT_MS)
        RewardedAd.load(context, REWARDED_UNIT_ID, AdRequest.Builder().build(),
            RewardedLoadCallback(handler, timeout, this, onFailure, onAdLoaded))
    }

    /** Returns false, with no callback, when no interstitial is loaded. A shown ad is used up. */
    fun showInterstitialAd(
        activity: Activity,
        onAdStarted: (String) -> Unit,
        onAdClicked: (String) -> Unit,
        onAdDismissed: () -> Unit,
        onFailure: (String) -> Unit
    ): Boolean {
        // With no ad this returns false and logs a line; none of the caller's callbacks run.
        val ad = interstitialAd ?: return false.also { logDebug("Interstitial ad not ready") }
        // The source is captured now, so every later callback reports this ad's network even after
        // the fields are reset.
        val source = interstitialSource
        ad.setFullScreenContentCallback(contentCallback("Interstitial", source, onAdStarted, onAdClicked, onAdDismissed, onFailure) {
            interstitialAd = null
            interstitialSource = "Unknown"
            interstitialLoadedAt = 0L
        })
        ad.show(activity)
        return true
    }

    /** Returns false, with no callback, when no rewarded ad is loaded. A shown ad is used up. */
    fun showRewardedAd(
        activity: Activity,
        onAdStarted: (String) -> Unit,
        onAdClicked: (String) -> Unit,
        onRewarded: (Int, String) -> Unit,
        onAdDismissed: () -> Unit,
        onFailure: (String) -> Unit
    ): Boolean {
        val ad = rewardedAd ?: return false.also { logDebug("Rewarded ad not ready") }
        val source = rewardedSource
        ad.setFullScreenContentCallback(contentCallback("Rewarded", source, onAdStarted, onAdClicked, onAdDismissed, onFailure) {
            rewardedAd = null
            rewardedSource = "Unknown"
            rewardedLoadedAt = 0L
        })
        // The reward comes through the show listener, separately from the content callback.
        ad.show(activity) { item ->
            logDebug("User earned reward through mediation: ${item.amount} ${item.type}")
            onRewarded(item.amount, item.type)
        }
        return true
    }

    /** Puts a new banner in [container]; it is destroyed with [lifecycleOwner]. */
    fun loadBannerAd(
        activity: Activity,
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner?,
        onSuccess: (String) -> Unit,
        onAdClicked: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val adView = AdView(activity)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = BANNER_UNIT_ID
        synchronized(lock) { bannerViews.add(adView) }
        // The container is emptied first, so it holds only this banner.
        container.removeAllViews()
        container.addView(adView)
        val timeout = BannerTimeoutRunnable(this, adView, onFailure)
        // The listener is attached before loadAd, and it holds the activity only through a weak
        // reference.
        adView.adListener = BannerAdListener(handler, timeout, WeakReference(activity), this, adView, onSuccess, onFailure, onAdClicked)
        // Without a lifecycleOwner, no observer is added.
        lifecycleOwner?.lifecycle?.addObserver(BannerLifecycleObserver(adView, this))
        // The banner uses the same 30-second limit, posted before the request starts.
        handler.postDelayed(timeout, LOAD_TIMEOUT_MS)
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Shared by both full-screen types; clear empties that type's cache fields.
     */
    private fun contentCallback(
        kind: String,
        source: String,
        onAdStarted: (String) -> Unit,
        onAdClicked: (String) -> Unit,
        onAdDismissed: () -> Unit,
        onFailure: (String) -> Unit,
        clear: () -> Unit
    ) = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            logDebug("$kind ad showed - Source: $source")
            onAdStarted(source)
        }

        override fun onAdClicked() {
            onAdClicked(source)
        }

        override fun onAdDismissedFullScreenContent() {
            // The cache is cleared before notifying, so a load started from onAdDismissed requests
            // a new ad instead of returning the one just used.
            clear()
            onAdDismissed()
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            // A failed show also empties the cache, so the next load fetches a fresh ad.
            clear()
            logDebug("$kind ad failed to show: ${error.message}")
            onFailure("$kind ad failed to show: ${error.message}")
        }
    }

    companion object {
        /**
         * A single 30-second limit for interstitial, rewarded and banner loads.
         */
        const val LOAD_TIMEOUT_MS = 30_000L
        const val INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
        const val REWARDED_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
        const val BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    }
}

/*
 * Start tab of the speed test: it renders the activity-scoped SpeedTestViewModel's server load
 * state as the spinner, retry button, server label and GO button, and from GO opens the test
 * screen, sometimes behind an interstitial. onViewCreated wires the three buttons and back
 * handling, and it starts a load only when none has run yet. onResume preloads an ad for
 * unsubscribed users, so one may be ready by the time GO is tapped. The companion functions
 * receive the fragment explicitly and reach its injected fields and view model through it.
 */
package com.mirera.vgep.fragment.speedtest.start

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import app.ads.AdEventTracker
import app.ads.AdManager
import app.analytics.AnalyticsTracker
import app.speedtest.cache.ErrorResult
import app.speedtest.cache.LoadingResult
import app.speedtest.cache.ServerLoadIdle
import app.speedtest.cache.SuccessResult
import app.viewmodel.SpeedTestViewModel
import com.bumptech.glide.f_2
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Speed-test start screen (bottom-bar tab `speedTestStartFragment`): finds the best LibreSpeed
 * server (lowest ping, cached 30 minutes) and, on GO, shows an interstitial to unsubscribed users
 * before opening the test screen.
 */
@AndroidEntryPoint
class SpeedTestGoFragment : Hilt_SpeedTestGoFragment() {

    /**
     * Read on resume and on GO; a true subscription flag skips both the ad preload and the
     * interstitial.
     */
    @Inject lateinit var sharedPreferenceManager: SharedPreferenceManager

    @Inject lateinit var remoteConfigManager: RemoteConfigManager

    @Inject lateinit var adManager: AdManager

    @Inject lateinit var logAnalytics: AnalyticsTracker

    @Inject lateinit var adTrackingHelper: AdEventTracker

    /**
     * Shared with the activity, so the server result outlives this view and is also read by
     * SpeedTestMainFragment.
     */
    private val speedTestViewModel: SpeedTestViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_speed_test_go, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws when the id is absent from the layout, so a layout missing one of
        // these views fails here rather than later.
        val goButton = ViewCompat.requireViewById<Button>(view, R.id.btn_speed_test_go)
        val serverText = ViewCompat.requireViewById<TextView>(view, R.id.tv_speed_test_server)
        val progress = ViewCompat.requireViewById<ProgressBar>(view, R.id.pb_speed_test_servers)
        val retryButton = ViewCompat.requireViewById<Button>(view, R.id.btn_speed_test_retry_servers)
        goButton.setOnClickListener(SpeedTestGoClickListener(this, 0))
        ViewCompat.requireViewById<View>(view, R.id.subscription_button).setOnClickListener(SpeedTestGoClickListener(this, 1))
        retryButton.setOnClickListener(SpeedTestGoClickListener(this, 2))
        // Tied to the view's lifecycle, so the callback is removed when the view is destroyed;
        // inside the lambda, this is the callback itself, which handleBackPress may disable.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { handleBackPress(this@SpeedTestGoFragment, this) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least started and resumes on the next
            // start, so the views are not updated in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                speedTestViewModel.servers.collect { state ->
                    val best = (state as? SuccessResult)?.data?.optimizedLibreServer
                    // Idle counts as loading because the setup below starts a load whenever the
                    // state is still idle; for example, Idle shows the spinner and the
                    // finding-server text, with GO disabled and retry hidden.
                    val loading = state is LoadingResult || state is ServerLoadIdle
                    progress.visibility = if (loading) View.VISIBLE else View.GONE
                    // Retry appears for an error and also for a success without a server, since
                    // both leave best null with loading false.
                    retryButton.visibility = if (!loading && best == null) View.VISIBLE else View.GONE
                    goButton.isEnabled = best != null
                    serverText.text = when {
                        best != null -> getString(R.string.speed_test_server_label, best.name)
                        loading -> getString(R.string.speed_test_finding_server)
                        else -> getString(R.string.speed_test_no_server)
                    }
                    // Only logs the error; the retry button shown above is the user's way out.
                    if (state is ErrorResult) f_2.logDebug(this@SpeedTestGoFragment, "server load failed: ${state.exception.message}")
                }
            }
        }
        // Loads only from idle, so coming back to the tab reuses the result already held by the
        // activity-scoped view model instead of selecting a server again.
        if (speedTestViewModel.servers.value is ServerLoadIdle) speedTestViewModel.loadServers()
        // Sent on every view creation, including each return to the tab.
        logAnalytics.track("speed_test_viewed", mapOf("screen" to "Displayed"), EventCategory.UI_INTERACTION)
    }

    override fun onResume() {
        super.onResume()
        // Preloads only when the user is unsubscribed and no ad is ready; the empty callbacks mean
        // the outcome is seen only later, through isAdReady when GO is tapped.
        if (!sharedPreferenceManager.getIsSubscriptionActive() && !adManager.isAdReady()) {
            activity?.let { adManager.loadInterstitialAd(it, onAdLoaded = {}, onFailure = {}) }
        }
    }

    /**
     * Ad callbacks can arrive after the fragment has been removed; the isAdded check skips
     * navigation then.
     */
    private fun openTestScreen() {
        if (isAdded) NavHostFragment.findNavController(this).navigate(R.id.testmainFragment)
    }

    companion object {
        /** GO: opens the test screen, after an interstitial for unsubscribed users when one is ready. */
        @JvmStatic
        fun onFirstClick(fragment: SpeedTestGoFragment, view: View) {
            f_2.performHapticClick(view)
            // Reads the state at tap time instead of relying on the button's enabled state.
            val state = fragment.speedTestViewModel.servers.value
            if ((state as? SuccessResult)?.data?.optimizedLibreServer == null) {
                Toast.makeText(fragment.requireContext(), R.string.speed_test_no_server, Toast.LENGTH_SHORT).show()
                return
            }
            fragment.logAnalytics.track("speed_test_started", mapOf("button" to "GO"), EventCategory.UI_INTERACTION)
            // Subscribed users, and anyone without a loaded ad, go straight on, so a missing ad
            // never blocks the test.
            if (fragment.sharedPreferenceManager.getIsSubscriptionActive() || !fragment.adManager.isAdReady()) {
                fragment.openTestScreen()
                return
            }
            fragment.adTrackingHelper.logAdRequested("speed test", "go button")
            // Every outcome ends in openTestScreen: dismissal, a display failure, or a false
            // return when the ad was not shown.
            val shown = fragment.adManager.showInterstitialAd(
                fragment.requireActivity(),
                onAdStarted = { fragment.adTrackingHelper.logAdDisplayed("speed test", "go button", "interstitial") },
                onAdClicked = {},
                onAdDismissed = { fragment.openTestScreen() },
                onFailure = { error ->
                    fragment.adTrackingHelper.logAdDisplayFailed("speed test", "go button", "interstitial", error)
                    fragment.openTestScreen()
                }
            )
            if (!shown) fragment.openTestScreen()
        }

        /** The PRO button: the paywall. */
        @JvmStatic
        fun onSecondClick(fragment: SpeedTestGoFragment, view: View) {
            f_2.performHapticClick(view)
            // There is no activity once the fragment is detached, and the tap is then dropped.
            val activity = fragment.activity ?: return
            fragment.startActivity(Intent(activity, SubscriptionActivity::class.java).putExtra("from", "SPEED TEST SCREEN"))
        }

        /** Retry after no server answered: selects a server again. */
        @JvmStatic
        fun onThirdClick(fragment: SpeedTestGoFragment, view: View) {
            f_2.performHapticClick(view)
            // Reloads from any state; the collector above re-renders the spinner and label as the
            // new states arrive.
            fragment.speedTestViewModel.loadServers()
        }

        /** Back from the tab returns to the home screen. */
        @JvmStatic
        fun handleBackPress(fragment: SpeedTestGoFragment, callback: OnBackPressedCallback) {
            // popBackStack returns false when the home destination is not on the back stack. The
            // callback is then disabled before dispatching again; otherwise the dispatch would
            // reach this same callback again. With it disabled, the next handler or the activity's
            // default handles back.
            if (!NavHostFragment.findNavController(fragment).popBackStack(R.id.vpnConnectionFragment, false)) {
                callback.isEnabled = false
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}

/*
 * Shows a list of apps from the view model in a RecyclerView, switching between a loading layout
 * and the list as the view model's loading, list and error flows emit, and logging each toggle. It
 * also places interstitial ads around actions the view model triggers: the view model gets a
 * callback through bypassAdapter, and calling it runs showAdWithOptimization with an action to
 * perform once the ad flow ends. That method shows a ready ad, or else loads one on demand and
 * shows it. On success, dismissal or failure it runs the action, but only while the fragment is
 * still active. An ad is preloaded on each resume unless the subscription flag is set. Two flags
 * are shared across the asynchronous ad callbacks: adLoaded limits repeat preloads, and
 * isFragmentDestroyed stops work once the view is gone.
 */
package com.mirera.vgep.fragment.bypass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdEventTracker
import app.ads.AdManager
import app.adapters.BypassAppAdapter
import app.analytics.AnalyticsTracker
import crash.CrashReporter
import app.ui.binding.AppListBinding
import app.ui.binding.AppsLoadingBinding
import com.bumptech.glide.f_2
import app.viewmodel.AppBypassViewModel
import app.vpn.RtlLocaleUtils
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AppBypassFragment : Hilt_AppBypassFragment() {

    /**
     * Every ad path here goes through this manager: it reports whether an ad is ready, loads
     * interstitials and shows them.
     */
    @Inject
    lateinit var adManager: AdManager

    @Inject
    lateinit var logAnalytics: AnalyticsTracker

    /**
     * Ad lifecycle events are logged with placement "bypass" and a trigger label: "auto call" for
     * preloads and "button click" for on-demand loads.
     */
    @Inject
    lateinit var adTrackingHelper: AdEventTracker

    /**
     * Read only for the subscription flag that stops preloading.
     */
    @Inject lateinit var sharedPreferenceManager: SharedPreferenceManager

    /**
     * Scoped to this fragment; the adapter gets the same instance, and setupAdHandler installs the
     * ad callback on it.
     */
    private val viewModel: AppBypassViewModel by viewModels()

    /**
     * Nullable because onDestroyView clears it; later accesses use ?. so flow emissions or ad
     * callbacks that arrive without a view change nothing.
     */
    private var binding: AppListBinding? = null

    /**
     * Created in setupRecyclerView; the apps collector calls submitList on it, so
     * setupRecyclerView must run before observeViewModel.
     */
    private lateinit var adapter: BypassAppAdapter

    private var isFragmentDestroyed = false
    /**
     * Set true only when a preload succeeds, and back to false when the first-path ad is dismissed
     * or fails, or a preload fails; onResume checks it to avoid requesting another preload.
     */
    private var adLoaded = false

    /**
     * Ad callbacks arrive asynchronously, possibly after the view or fragment is gone; view
     * becomes null after onDestroyView, so this returns false from then until a new view is
     * created.
     */
    private fun isFragmentActiveAndCurrent(): Boolean {
        return !isFragmentDestroyed && isAdded && !isDetached && view != null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Cleared because onDestroyView sets it; a fragment coming back from the back stack gets a
        // new view here and must accept ad callbacks again.
        isFragmentDestroyed = false
        // attachToParent is false: the container only supplies layout params, and the fragment
        // manager attaches the returned root itself.
        binding = AppsLoadingBinding(inflater.inflate(R.layout.app_bypass_fragment, container, false))
        binding?.lifecycleOwner = this

        // Children that inherit layout direction follow this root, so the whole list mirrors for
        // right-to-left locales.
        binding?.root?.layoutDirection = if (RtlLocaleUtils.isRtl(requireContext())) {
            View.LAYOUT_DIRECTION_RTL
        } else {
            View.LAYOUT_DIRECTION_LTR
        }

        // Order matters: the adapter must exist before the apps collector uses it, and the ad
        // callback is installed before any list interaction can reach the view model.
        setupRecyclerView()
        setupAdHandler()
        observeViewModel()

        // binding was assigned above, so it is non-null here.
        return binding!!.root
    }

    private fun observeViewModel() {
        // Three separate collectors run under the view lifecycle scope, so all are cancelled when
        // the view is destroyed and restarted with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            // rootLayout acts as the loading view: true shows it and hides the list, false does
            // the reverse.
            viewModel.loading.collect { isLoading ->
                if (isLoading) {
                    binding?.rootLayout?.visibility = View.VISIBLE
                    binding?.recyclerView?.visibility = View.GONE
                } else {
                    binding?.rootLayout?.visibility = View.GONE
                    binding?.recyclerView?.visibility = View.VISIBLE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.apps.collect { apps ->
                if (apps.isNotEmpty()) {
                    binding?.rootLayout?.visibility = View.GONE
                    binding?.recyclerView?.visibility = View.VISIBLE
                    adapter.submitList(apps)
                }
            }
        }

        // Errors from loading the app list
        viewLifecycleOwner.lifecycleScope.launch {
            // The emitted value is not read; every event shows the loading layout again, hides the
            // list and shows a short error Snackbar.
            viewModel.eventFlow.collect {
                binding?.rootLayout?.visibility = View.VISIBLE
                binding?.recyclerView?.visibility = View.GONE
                try {
                    // If binding is already null, the !! throws; the generic catch below logs and
                    // reports that instead of crashing.
                    Snackbar.make(
                        binding?.root!!,
                        getString(R.string.error_getting_app_list),
                        Snackbar.LENGTH_SHORT
                    ).show()
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the coroutine still stops; other exceptions are
                    // reported, and a failure inside CrashReporter itself is swallowed.
                    f_2.logError(this, e)
                    throw e
                } catch (e: Exception) {
                    f_2.logError(this, e)
                    try {
                        CrashReporter.getInstance().recordException(e)
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent once per view creation, so returning from the back stack logs it again.
        logAnalytics.track("bypass_apps_viewed", mapOf("screen" to "Displayed"), EventCategory.UI_INTERACTION)
    }

    override fun onDestroy() {
        super.onDestroy()
        isFragmentDestroyed = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The flag is set both here and in onDestroy, so it turns true as soon as the view goes; a
        // fragment whose view is recreated has it cleared again in onCreateView.
        isFragmentDestroyed = true

        // Releases the view tree; the view-scoped collectors are already cancelled by now.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Preload an ad if none is loaded yet
        if (!adLoaded) {
            // onResume runs on every return to the foreground; after a successful preload,
            // adLoaded stays true until an ad is dismissed or fails.
            preloadInterstitialAd()
        }
    }

    /**
     * Requests an interstitial ahead of time so the action path can usually show one at once.
     */
    private fun preloadInterstitialAd() {
        // Don't preload if fragment is destroyed or if user can access premium features
        if (isFragmentDestroyed || sharedPreferenceManager.getIsSubscriptionActive()) {
            return
        }

        // When the manager already holds a ready ad, nothing is requested and adLoaded stays as it
        // was.
        if (!adManager.isAdReady()) {
            adTrackingHelper.logAdRequested("bypass", "auto call")
            // With no activity attached, no load happens even though the request event was already
            // logged.
            activity?.let { activity ->
                adManager.loadInterstitialAd(
                    activity,
                    onAdLoaded = { source ->
                        adLoaded = true
                        adTrackingHelper.logAdLoadSucceeded("bypass", "auto call", "interstitial")
                        logAnalytics.track("ad_loaded", bundleOf(
                            "ad_type" to "interstitial",
                            "ad_unit_id" to "ca-app-pub-0000000000000000/0000000000"
                        ).also {
                            // bundleOf builds the base keys; also adds preload-specific keys and
                            // the source string the manager passes in.
                            it.putString("load_type", "preload")
                            it.putString("trigger_source", "app_bypass")
                            it.putString("source", source)
                        }, EventCategory.ADS)
                    },
                    onFailure = { error ->
                        adLoaded = false
                        adTrackingHelper.logAdLoadFailed("bypass", "auto call", error)
                        logAnalytics.track("ad_load_failed", bundleOf(
                            "ad_type" to "interstitial",
                            "ad_unit_id" to "ca-app-pub-0000000000000000/0000000000"
                        ).also {
                            it.putString("load_type", "preload")
                            it.putString("trigger_source", "app_bypass")
                            it.putString("error_message", error)
                        }, EventCategory.ADS)
                    }
                )
            }
        }
    }

    /**
     * The view model calls this with the action to run after the ad; launching on the fragment's
     * lifecycleScope, not the view's, keeps the flow alive across view recreation until the
     * fragment is destroyed.
     */
    private fun setupAdHandler() {
        // The view model hands over the action to run once the ad flow has finished
        viewModel.bypassAdapter = { onAdCompleted ->
            lifecycleScope.launch {
                showAdWithOptimization(onAdCompleted)
            }
        }
    }

    private fun setupRecyclerView() {
        // Only the app string is logged; the Boolean passed to the toggle callback is ignored.
        adapter = BypassAppAdapter(viewModel) { app: String, _: Boolean ->
            logAnalytics.track("bypass_app_toggled", mapOf("button" to app), EventCategory.UI_INTERACTION)
        }

        // A failure during setup is reported, not thrown, leaving the list without an adapter or
        // layout manager.
        try {
            binding?.recyclerView?.apply {
                adapter = this@AppBypassFragment.adapter
                layoutManager = LinearLayoutManager(
                    requireContext(), RecyclerView.VERTICAL,
                    false
                )
                // Fixed size, a cache of 20 item views and prefetching cut rebinding and layout
                // work while scrolling.
                setHasFixedSize(true)
                setItemViewCacheSize(20)
                (layoutManager as LinearLayoutManager).isItemPrefetchEnabled = true
            }
        } catch (e: CancellationException) {
            f_2.logError(this, e)
            throw e
        } catch (e: Exception) {
            f_2.logError(this, e)
            try {
                CrashReporter.getInstance().recordException(e)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Has three outcomes: a ready ad is shown; otherwise one is loaded and then shown; if loading
     * fails, the action runs without an ad. Each path that ends normally calls onAdCompleted once,
     * and only while the fragment is active. An exception caught by the outer handler ends the
     * flow without calling it.
     */
    private fun showAdWithOptimization(onAdCompleted: () -> Unit) {
        try {
            if (!adManager.showInterstitialAd(
                    activity = requireActivity(),
                    onAdClicked = {},
                    onAdStarted = {
                        adTrackingHelper.logAdDisplayed("bypass", "app bypass action", "interstitial")
                        logAnalytics.track("ad_shown", bundleOf(
                            "ad_type" to "interstitial",
                            "trigger_source" to "app_bypass"
                        ), EventCategory.ADS)
                    },
                    onAdDismissed = {
                        lifecycleScope.launch {
                            // Runs in a coroutine so the flag, analytics and completion happen on
                            // the main thread within the fragment's scope; if that scope is
                            // cancelled, none of it runs.
                            adLoaded = false
                            logAnalytics.track("ad_completed", bundleOf(
                                "ad_type" to "interstitial",
                                "trigger_source" to "app_bypass"
                            ), EventCategory.ADS)
                            if (isFragmentActiveAndCurrent()) {
                                // A replacement ad is preloaded before the action runs, so the
                                // next action can show one at once.
                                preloadInterstitialAd()
                                onAdCompleted()
                            }
                        }
                    },
                    onFailure = { error ->
                        lifecycleScope.launch {
                            adLoaded = false
                            adTrackingHelper.logAdDisplayFailed("bypass", "app bypass action", "interstitial", error)
                            logAnalytics.track("ad_show_failed", Bundle().apply {
                                putString("ad_type", "interstitial")
                                putString("trigger_source", "app_bypass")
                                putString("error_message", error)
                            }, EventCategory.ADS)
                            if (isFragmentActiveAndCurrent()) {
                                preloadInterstitialAd()
                                onAdCompleted()
                            }
                        }
                    }
                )
            ) {
                // No ad was ready to show
                adTrackingHelper.logAdRequested("bypass", "button click")
                // A false return means nothing was shown, so no callback will fire; the on-demand
                // load below carries the flow on.
                logAnalytics.track("ad_not_available", Bundle().apply {
                    putString("ad_type", "interstitial")
                    putString("trigger_source", "app_bypass")
                    putString("failure_reason", "NO_ADS_AVAILABLE")
                }, EventCategory.ADS)

                // Instead of immediately running the task, try to load and show an ad
                adManager.loadInterstitialAd(
                    context = requireActivity(),
                    onAdLoaded = {
                        adTrackingHelper.logAdLoadSucceeded("bypass", "button click", "interstitial")
                        logAnalytics.track("ad_loaded", bundleOf(
                            "ad_type" to "interstitial",
                            "ad_unit_id" to "ca-app-pub-0000000000000000/0000000000"
                        ).also {
                            it.putString("load_type", "dynamic")
                            it.putString("trigger_source", "app_bypass")
                        }, EventCategory.ADS)

                        // Try to show the ad we just loaded
                        if (isFragmentActiveAndCurrent()) {
                            // If the fragment is no longer active when the load finishes, the ad
                            // stays with the manager and the action is not run.
                            try {
                                if (!adManager.showInterstitialAd(
                                        activity = requireActivity(),
                                        onAdStarted = { source ->
                                            adTrackingHelper.logAdDisplayed("bypass", "app bypass action", "interstitial")
                                            logAnalytics.track("ad_shown", bundleOf(
                                                "ad_type" to "interstitial",
                                                "trigger_source" to "app_bypass"
                                            ).also { it.putString("source", source) }, EventCategory.ADS)
                                        },
                                        onAdClicked = {
                                            logAnalytics.track("ad_clicked", bundleOf(
                                                "ad_type" to "interstitial",
                                                "trigger_source" to "app_bypass"
                                            ), EventCategory.ADS)
                                        },
                                        onAdDismissed = {
                                            lifecycleScope.launch {
                                                logAnalytics.track("ad_completed", bundleOf(
                                                    "ad_type" to "interstitial",
                                                    "trigger_source" to "app_bypass"
                                                ), EventCategory.ADS)
                                                // Unlike the first path, the preload runs before the
                                                // active check; preloadInterstitialAd still returns
                                                // early on its own when the fragment is destroyed.
                                                preloadInterstitialAd()
                                                if (isFragmentActiveAndCurrent()) {
                                                    onAdCompleted()
                                                }
                                            }
                                        },
                                        onFailure = { error ->
                                            lifecycleScope.launch {
                                                adTrackingHelper.logAdDisplayFailed("bypass", "app bypass action", "interstitial", error)
                                                logAnalytics.track("ad_show_failed", Bundle().apply {
                                                    putString("ad_type", "interstitial")
                                                    putString("trigger_source", "app_bypass")
                                                    putString("error_message", error)
                                                }, EventCategory.ADS)
                                                preloadInterstitialAd()
                                                if (isFragmentActiveAndCurrent()) {
                                                    onAdCompleted()
                                                }
                                            }
                                        }
                                    )
                                ) {
                                    // showAd returned false, so none of its callbacks will fire
                                    // and onAdCompleted is called here.
                                    adTrackingHelper.logAdDisplayFailed("bypass", "app bypass action", "interstitial", "Ad manager returned false")
                                    // Same event name as a real display failure, with a fixed
                                    // message so the two cases can be told apart.
                                    logAnalytics.track("ad_show_failed", Bundle().apply {
                                        putString("ad_type", "interstitial")
                                        putString("trigger_source", "app_bypass")
                                        putString("error_message", "Ad manager returned false")
                                    }, EventCategory.ADS)
                                    if (isFragmentActiveAndCurrent()) {
                                        onAdCompleted()
                                    }
                                }
                            } catch (e: CancellationException) {
                                f_2.logError(this, e)
                                throw e
                            } catch (e: Exception) {
                                f_2.logError(this, e)
                                try {
                                    CrashReporter.getInstance().recordException(e)
                                } catch (ignored: Exception) {
                                }
                            }
                        }
                    },
                    onFailure = { error ->
                        lifecycleScope.launch {
                            // A load failure still runs the action, so the user's request goes
                            // ahead without an ad.
                            adTrackingHelper.logAdLoadFailed("bypass", "button click", error)
                            logAnalytics.track("ad_load_failed", Bundle().apply {
                                putString("ad_type", "interstitial")
                                putString("ad_unit_id", "ca-app-pub-0000000000000000/0000000000")
                                putString("load_type", "dynamic")
                                putString("trigger_source", "app_bypass")
                                putString("error_message", error)
                            }, EventCategory.ADS)
                            if (isFragmentActiveAndCurrent()) {
                                onAdCompleted()
                            }
                        }
                    }
                )
            }
        } catch (e: CancellationException) {
            // Catches anything thrown while starting the show or load, including requireActivity
            // on a detached fragment.
            f_2.logError(this, e)
            throw e
        } catch (e: Exception) {
            f_2.logError(this, e)
            try {
                CrashReporter.getInstance().recordException(e)
            } catch (ignored: Exception) {
            }
        }
    }
}

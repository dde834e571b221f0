/*
 * Lets the user manage a list of domains held by DomainBypassViewModel: it shows them in a
 * RecyclerView, adds or edits entries through one input field whose button switches between add
 * and save modes, and deletes entries on request. It also runs interstitial ads for the view
 * model. onCreateView wires domainBypassCallback to showInterstitialAd, which shows a preloaded ad
 * or, when none is ready, loads one on demand and shows it. The adLoaded and isFragmentDestroyed
 * flags are shared between lifecycle callbacks and ad callbacks, and onAdCompleted runs only while
 * isFragmentActiveAndCurrent holds. Analytics events are logged at each step.
 */
package com.mirera.vgep.fragment.bypass

import app.ads.AdManager
import app.adapters.DomainAdapter
import app.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import crash.CrashReporter
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentDomainBypassBinding
import androidx.core.content.res.ResourcesCompat
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.util.StringFormatter
import app.viewmodel.DomainBypassViewModel

@AndroidEntryPoint
class DomainBypassFragment : Hilt_DomainBypassFragment() {

    @Inject
    lateinit var adManager: AdManager
    /**
     * Set true by a successful preload and false after a failed preload or after a preloaded ad is
     * dismissed or fails to show; the on-demand path never changes it. onResume preloads only
     * while it is false.
     */
    private var adLoaded = false
    @Inject
    lateinit var logAnalytics: AnalyticsTracker
    @Inject
    lateinit var sharedPreferenceManager: SharedPreferenceManager
    /**
     * Set by onDestroyView and onDestroy and cleared in onCreateView; it gates
     * preloadInterstitialAd and isFragmentActiveAndCurrent.
     */
    private var isFragmentDestroyed = false

    /**
     * Non-null only between onCreateView and onDestroyView, which is why later code reaches views
     * through safe calls.
     */
    private var binding: FragmentDomainBypassBinding? = null

    /**
     * Assigned in onViewCreated before the domains observer is registered, so onDomainListChanged
     * always finds it initialised.
     */
    private lateinit var adapter: DomainAdapter

    private val viewModel by viewModels<DomainBypassViewModel>()

    /**
     * Null means add mode; otherwise it holds the original domain being edited, and the button
     * shows save_domain.
     */
    private var currentEditingDomain: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentDomainBypassBinding.inflate(inflater, container, false)
        isFragmentDestroyed = false
        // Reassigned on each new view so the lambda targets this live fragment; the view model
        // passes in onAdCompleted, which the ad flow below invokes when it ends.
        viewModel.domainBypassCallback = { onAdCompleted ->
            showInterstitialAd(onAdCompleted)
        }
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // This flag is reset to false only when a new view is created. Until then, this instance
        // skips every later preload and every completion callback.
        isFragmentDestroyed = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Setting the flag here as well stops ad callbacks that arrive after the view is gone from
        // preloading or completing actions.
        isFragmentDestroyed = true
        // Dropping the binding releases the destroyed view tree.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Preload ad if not already loaded
        if (!adLoaded) {
            preloadInterstitialAd()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Edit taps fill the input through startEditing; delete taps go straight to the view
        // model.
        adapter = DomainAdapter(::onEditDomainRequested, ::onDeleteDomain)
        binding?.run {
            domainRecyclerView.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            domainRecyclerView.adapter = adapter

            addDomainButton.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.satoshi_bold)

            bypassLinksText.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.satoshi_bold)


            addDomainButton.setOnClickListener(::onSubmitDomainClicked)
        }

        // Tied to viewLifecycleOwner, so the observer is removed with the view and re-added for a
        // new one.
        viewModel.domains.observe(viewLifecycleOwner, ::onDomainListChanged)

        viewLifecycleOwner.lifecycleScope.launch {

            // Collection is cancelled when the view stops and restarted when it starts again, so
            // toasts appear only while visible; each message is a string resource id resolved by
            // getString.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                viewModel.messages.collect { message ->
                    Toast.makeText(requireContext(), getString(message), Toast.LENGTH_SHORT).show()
                }
            }
        }
        logAnalytics.track("bypass_domain_viewed", mapOf("screen" to "Displayed"), EventCategory.UI_INTERACTION)

    }


    private fun onSubmitDomainClicked(view: View) {
        // Surrounding whitespace is trimmed, e.g. "  example.com " becomes "example.com"; any
        // further validation is left to the view model.
        val domain = binding?.domainInput?.text.toString().trim()

        // Edit mode sends (old, new) to handleDomainChange. Only a true result resets the form to
        // add mode; on false the text stays so the user can correct it.
        if (currentEditingDomain != null) {
            lifecycleScope.launch {
                val isEdited = viewModel.handleDomainChange(
                    Pair(
                        currentEditingDomain!!,
                        domain
                    )
                )
                if (isEdited) {
                    currentEditingDomain = null
                    binding?.addDomainButton?.text = getString(R.string.add_domain)
                    binding?.domainInput?.text?.clear()
                    hideKeyboard()
                }
            }
            // Logged as soon as the click is handled, before the coroutine returns, so it counts
            // attempts rather than accepted edits.
            logAnalytics.track("bypass_domain_edited", mapOf("button" to "Edit Domain"), EventCategory.UI_INTERACTION)
        } else {
            lifecycleScope.launch {
                // A true result means the domain was accepted; the field is then cleared and a
                // confirmation shown.
                val canAdd = viewModel.shouldBypassDomain(domain)
                if (canAdd) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.domain_request_submitted),
                        Toast.LENGTH_SHORT
                    ).show()
                    binding?.domainInput?.text?.clear()
                    hideKeyboard()
                }
            }
            // Like the edit event, logged without waiting for the view model's answer.
            logAnalytics.track("bypass_domain_added", mapOf("button" to "Add Domain"), EventCategory.UI_INTERACTION)
        }
    }

    private fun onDomainListChanged(domains: List<String>) {
        adapter.submitList(domains)
        // The empty-state icon is visible exactly when the list has no entries.
        binding?.clNoDomainsIcon?.isVisible = domains.isEmpty()

    }

    private fun onEditDomainRequested(domain: String) {
        startEditing(domain)
    }

    private fun onDeleteDomain(domain: String) {
        viewModel.deleteDomain(domain)
        logAnalytics.track("bypass_domain_deleted", mapOf("button" to "Delete Domain"), EventCategory.UI_INTERACTION)
    }

    /**
     * Switches the form into edit mode: text first, then button label and state, then focus and
     * cursor.
     */
    private fun startEditing(domain: String) {
        binding?.domainInput?.setText(domain)
        binding?.addDomainButton?.text = getString(R.string.save_domain)
        currentEditingDomain = domain
        binding?.domainInput?.requestFocus()
        // The text must be set before this call, since a selection past the current length throws;
        // for "abc.com" the cursor lands at index 7, after the last character.
        binding?.domainInput?.setSelection(domain.length)
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding?.domainInput, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding?.domainInput?.windowToken, 0)
        binding?.domainInput?.clearFocus()
    }

    private fun preloadInterstitialAd() {
        // Subscribers never get an ad preload. Loading also stops while the destroyed flag
        // is set.
        if (isFragmentDestroyed || sharedPreferenceManager.getIsSubscriptionActive()) return

        // With no activity attached nothing is loaded and adLoaded stays false, so the next
        // onResume tries again.
        activity?.let { activity ->
            adManager.loadInterstitialAd(
                activity,
                onAdLoaded = { source ->
                    onPreloadAdLoaded(source)
                },
                onFailure = { errorMessage ->
                    onPreloadAdFailed(errorMessage)
                }
            )
        }
    }

    /**
     * Marks an ad as ready; the next showInterstitialAd call relies on adManager holding it.
     */
    private fun onPreloadAdLoaded(source: String) {
        adLoaded = true
        val bundle = StringFormatter.bundleOf(
            "ad_type", "interstitial",
            "ad_unit_id", "ca-app-pub-0000000000000000/0000000000"
        )
        // "preload" separates these events from the on-demand loads tagged "dynamic" further down.
        bundle.putString("load_type", "preload")
        bundle.putString("trigger_source", "domain_bypass")
        bundle.putString("source", source)
        logAnalytics.logEvent("ad_loaded", bundle, EventCategory.ADS)
    }

    private fun onPreloadAdFailed(errorMessage: String) {
        adLoaded = false
        val bundle = StringFormatter.bundleOf(
            "ad_type", "interstitial",
            "ad_unit_id", "ca-app-pub-0000000000000000/0000000000"
        )
        bundle.putString("load_type", "preload")
        bundle.putString("trigger_source", "domain_bypass")
        bundle.putString("error_message", errorMessage)
        logAnalytics.logEvent("ad_load_failed", bundle, EventCategory.ADS)
        Log.d("DomainBypassFragment", "Failed to preload ad: $errorMessage")
    }

    /**
     * Asks adManager to show its ready ad; a false return means none was available and hands over
     * to handleAdNotAvailable. The CancellationException imported here is the type that coroutine
     * cancellation uses, so it is rethrown to keep cancellation propagating; any other exception
     * is logged, reported to CrashReporter, and not rethrown.
     */
    private fun showInterstitialAd(onAdCompleted: () -> Unit) {
        try {
            val shown = adManager.showInterstitialAd(
                requireActivity(),
                onAdStarted = {
                    onInterstitialAdShown()
                },
                onAdClicked = {},
                onAdDismissed = {
                    onInterstitialAdDismissed(onAdCompleted)
                },
                onFailure = { errorMessage ->
                    onInterstitialAdError(errorMessage, onAdCompleted)
                }
            )

            if (!shown) {
                handleAdNotAvailable(onAdCompleted)
            }
        } catch (e: CancellationException) {
            f_2.logError(this, e)
            throw e
        } catch (e: Exception) {
            f_2.logError(this, e)
            try {
                CrashReporter.getInstance().recordException(e)
            } catch (re: Exception) {
            }
        }
    }

    private fun onInterstitialAdShown() {
        logAnalytics.logEvent(
            "ad_shown",
            StringFormatter.bundleOf("ad_type", "interstitial", "trigger_source", "domain_bypass"),
            EventCategory.ADS
        )
    }

    private fun onInterstitialAdDismissed(onAdCompleted: () -> Unit) {
        // The shown ad is used up, so the flag drops and a new preload starts before the pending
        // action continues.
        adLoaded = false
        logAnalytics.logEvent(
            "ad_completed",
            StringFormatter.bundleOf("ad_type", "interstitial", "trigger_source", "domain_bypass"),
            EventCategory.ADS
        )
        // When the fragment is gone, both the next preload and the completion callback are
        // skipped.
        if (isFragmentActiveAndCurrent()) {
            preloadInterstitialAd()
            onAdCompleted.invoke()
        }

    }

    private fun onInterstitialAdError(errorMessage: String, onAdCompleted: () -> Unit) {
        adLoaded = false
        val bundle = StringFormatter.bundleOf("ad_type", "interstitial", "trigger_source", "domain_bypass")
        bundle.putString("error_message", errorMessage)
        logAnalytics.logEvent("ad_show_failed", bundle, EventCategory.ADS)

        if (isFragmentActiveAndCurrent()) {
            preloadInterstitialAd()
            onAdCompleted.invoke()
        }

        Log.d("DomainBypassFragment", "Ad failed: $errorMessage")
    }

    /**
     * Logs the miss and requests a fresh load. Success leads to onAdAvailableLoaded, which shows
     * the ad at once; failure leads to onAdPreloadFailed, which lets the action continue without
     * an ad.
     */
    private fun handleAdNotAvailable(onAdCompleted: () -> Unit) {
        val bundle = Bundle()
        bundle.putString("ad_type", "interstitial")
        bundle.putString("trigger_source", "domain_bypass")
        bundle.putString("failure_reason", "NO_ADS_AVAILABLE")
        logAnalytics.logEvent("ad_not_available", bundle, EventCategory.ADS)

        adManager.loadInterstitialAd(
            requireActivity(),
            onAdLoaded = {
                onAdAvailableLoaded(onAdCompleted)
            },
            onFailure = { errorMessage ->
                onAdPreloadFailed(errorMessage, onAdCompleted)
            }
        )
    }

    private fun onAdAvailableLoaded(onAdCompleted: () -> Unit) {
        val bundle = StringFormatter.bundleOf(
            "ad_type", "interstitial",
            "ad_unit_id", "ca-app-pub-0000000000000000/0000000000"
        )
        bundle.putString("load_type", "dynamic")
        bundle.putString("trigger_source", "domain_bypass")
        logAnalytics.logEvent("ad_loaded", bundle, EventCategory.ADS)

        // The load finishes asynchronously, so the ad is shown only if the user is still on this
        // screen.
        if (isFragmentActiveAndCurrent()) {
            val shown = adManager.showInterstitialAd(
                requireActivity(),
                onAdStarted = { source ->
                    onInterstitialAdShown(source)
                },
                onAdClicked = {
                    onInterstitialAdClicked()
                },
                onAdDismissed = {
                    onDynamicAdDismissed(onAdCompleted)
                },
                onFailure = { errorMessage ->
                    onDynamicAdError(errorMessage, onAdCompleted)
                }
            )

            // A false return here means the freshly loaded ad still could not be shown; the action
            // is completed directly rather than left waiting.
            if (!shown) {
                val failedBundle =
                    StringFormatter.bundleOf("ad_type", "interstitial", "trigger_source", "domain_bypass")
                failedBundle.putString("error_message", "Ad manager returned false")
                logAnalytics.logEvent("ad_show_failed", failedBundle, EventCategory.ADS)
                onAdCompleted.invoke()
            }
        }
    }

    private fun onInterstitialAdShown(source: String) {
        val bundle = StringFormatter.bundleOf("ad_type", "interstitial", "trigger_source", "domain_bypass")
        bundle.putString("source", source)
        logAnalytics.logEvent("ad_shown", bundle, EventCategory.ADS)
    }

    private fun onInterstitialAdClicked() {
        logAnalytics.logEvent(
            "ad_clicked",
            StringFormatter.bundleOf("ad_type", "interstitial", "trigger_source", "domain_bypass"),
            EventCategory.ADS
        )
    }

    private fun onDynamicAdError(errorMessage: String, onAdCompleted: () -> Unit) {
        val bundle = StringFormatter.bundleOf("ad_type", "interstitial", "trigger_source", "domain_bypass")
        bundle.putString("error_message", errorMessage)
        logAnalytics.logEvent("ad_show_failed", bundle, EventCategory.ADS)

        // Called before the active check, but preloadInterstitialAd returns early on its own while
        // the destroyed flag is set.
        preloadInterstitialAd()

        if (isFragmentActiveAndCurrent()) {
            onAdCompleted.invoke()
        }

        Log.d("DomainBypassFragment", "Ad failed: $errorMessage")
    }

    private fun onDynamicAdDismissed(onAdCompleted: () -> Unit) {
        logAnalytics.logEvent(
            "ad_completed",
            StringFormatter.bundleOf("ad_type", "interstitial", "trigger_source", "domain_bypass"),
            EventCategory.ADS
        )

        // Same ordering as in onDynamicAdError: preload first, then completion only for a live
        // fragment.
        preloadInterstitialAd()

        if (isFragmentActiveAndCurrent()) {
            onAdCompleted.invoke()
        }
    }

    private fun onAdPreloadFailed(errorMessage: String, onAdCompleted: () -> Unit) {
        val bundle = StringFormatter.bundleOf(
            "ad_type", "interstitial",
            "ad_unit_id", "ca-app-pub-0000000000000000/0000000000"
        )
        bundle.putString("load_type", "dynamic")
        bundle.putString("trigger_source", "domain_bypass")
        bundle.putString("error_message", errorMessage)
        logAnalytics.logEvent("ad_load_failed", bundle, EventCategory.ADS)

        // Completion runs before the retry preload, so the user's action is not held up by the new
        // load.
        if (isFragmentActiveAndCurrent()) {
            onAdCompleted.invoke()
        }

        // Preload again after the failed load
        preloadInterstitialAd()
        Log.d("DomainBypassFragment", "Failed to load ad: $errorMessage")
    }

    private fun isFragmentActiveAndCurrent(): Boolean {
        // All four must hold: e.g. after onDestroyView the flag is true and view is null, so any
        // late ad callback is ignored.
        return !isFragmentDestroyed && isAdded && !isDetached && view != null
    }
}

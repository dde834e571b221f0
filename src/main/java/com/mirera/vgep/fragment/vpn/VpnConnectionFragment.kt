/*
 * Runs the VPN connection screen. It turns VPN states from the injected VpnController into view
 * changes, wires the screen's buttons to connect, watch-ad, subscription, share and
 * server-selection actions, and reacts to billing events through the BillingListener interface.
 * Controller states are copied into _uiState, and a collector on that flow calls updateUiForState,
 * which sets the containers, loader, animations and texts for each state. Setup runs in
 * onViewCreated in a fixed order, with delayed steps that re-check isFragmentValid because the
 * view may be gone by then. Jobs for the loader timeout, text animations and state polling are
 * kept in fields, so each new start cancels the previous one.
 */
package com.mirera.vgep.fragment.vpn

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.activity.addCallback
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsTracker
import shared.backend.TunnelState
import app.billing.PurchaseCallback as BillingListener
import app.billing.BillingProvider
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import com.mirera.vgep.model.ObservableTunnel
import com.mirera.vpn.VpnAdController
import com.mirera.vpn.VpnController
import com.mirera.vpn.VpnConnectedState
import com.mirera.vpn.VpnConnectingState
import com.mirera.vpn.VpnDisconnectedState
import com.mirera.vpn.VpnDisconnectingState
import com.mirera.vpn.VpnErrorState
import com.mirera.vpn.VpnIdleState
import com.mirera.vpn.VpnUiState
import com.bumptech.glide.f_2
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentVpnConnectionBinding
import dialog.BigSaleDialogData
import app.vpn.DialogManager
import dialog.MindsetDialogData
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import subscription.SubscriptionItem as SubscriptionProduct
import app.rating.InAppRatingManager
import crash.CrashReporter
import app.fraud.AdManager as VpnSessionTimerServiceHelper
import app.viewmodel.ServerViewModel

@AndroidEntryPoint
class VpnConnectionFragment : Hilt_VpnConnectionFragment(), BillingListener {

    /**
     * Used as a prefix in several debug messages, so log lines from this screen can be told apart.
     */
    val TAG: String = "VpnConnectionFragment"

    /**
     * Set in onCreate from the host activity. It is lateinit, so a read before onCreate, or after
     * an onCreate that ran with no activity, throws UninitializedPropertyAccessException.
     * Subscription checks, server lists and offer counters all read it.
     */
    private lateinit var sharedPreferenceManager: SharedPreferenceManager
    /**
     * Scoped to the host activity through activityViewModels, so the selected server, subscription
     * state and bandwidth statistics are shared with other screens and outlive this fragment's
     * view.
     */
    val serverViewModel: ServerViewModel by activityViewModels()

    @Inject
    lateinit var inAppRatingManager: InAppRatingManager
    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager
    @Inject
    lateinit var billingProvider: BillingProvider
    /**
     * Cancelled whenever a state other than connecting arrives and again in onDestroy. It is
     * internal, so other code in the same module can set or read it.
     */
    internal var connectionTimeoutJob: Job? = null
    /**
     * Fifteen-second fallback that hides the loader. showLoader replaces it on each call and
     * hideLoader cancels and clears it.
     */
    private var loaderTimeoutJob: Job? = null
    /**
     * Loop that cycles the dots after the connecting text. It is held here so a repeated
     * connecting state or a later state can cancel it before a second loop writes to the same text
     * view.
     */
    private var connectingTextAnimationJob: Job? = null
    /**
     * Same as the connecting loop, but for the disconnecting title; it is cancelled by
     * stopDisconnectingTextAnimation and in onDestroy.
     */
    private var disconnectingTextAnimationJob: Job? = null
    /**
     * Built after the first 100 ms delay in onViewCreated and set to null in onDestroyView, so
     * calls before or after that window go through ?. and do nothing.
     */
    private var dialogManager: DialogManager? = null
    /**
     * Polls vpnController.verifyState every five seconds. It is started in onViewCreated and
     * onResume, and cancelled in onPause and onDestroy, so polling only runs while the screen is
     * in front.
     */
    private var stateVerificationJob: Job? = null
    @Inject
    lateinit var vpnAdManager: VpnAdController
    /**
     * Dismissed and cleared in dismissAllDialogs whenever the screen pauses or is destroyed.
     */
    private var adConsentDialog: AlertDialog? = null
    /**
     * Set to true just before a toggle when the preferences say the VPN has never connected. It is
     * public, so other code can read whether a toggle may lead to the system permission prompt.
     */
    var isRequestingVpnPermission = false

    @Inject
    lateinit var logAnalytics: AnalyticsTracker


    /**
     * Non-null only between onCreateView and onDestroyView. UI code reads it through ?. or after
     * isFragmentValid, so billing callbacks or coroutines that arrive late do nothing instead of
     * touching a destroyed view.
     */
    internal var binding: FragmentVpnConnectionBinding? = null

    @Inject
    lateinit var vpnController: VpnController

    var selectedForRecyclerView: String = ""
    // Mutex so that only one click action runs at a time
    private val clickMutex: Mutex = Mutex()
    /**
     * Main-thread scope with a SupervisorJob, so a failing child does not cancel its siblings.
     * onDestroy cancels the whole scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Starts as idle. The controller's uiState collector and initVpnStatusUI write to it. The
     * collectors in initObservers and updateHysteriaStatusUI read it, and the two text-animation
     * loops poll its value to know when to stop.
     */
    internal val _uiState = MutableStateFlow<VpnUiState>(VpnIdleState("initialize fragment"))

    /**
     * Created after the first 100 ms delay in onViewCreated, from the application rather than the
     * activity.
     */
    private var vpnSessionTimerServiceHelper: VpnSessionTimerServiceHelper? = null

    /**
     * The last product list from billing, replaced as a whole on each onProductsFetched.
     */
    private var subscriptionProductsList: List<SubscriptionProduct> = ArrayList()



    /**
     * Billing reports the active products. The loader is hidden and the time counter and banner
     * are collapsed for subscribers. The shared view model then gets TRIAL, SUBSCRIBED or AD from
     * determineSubscriptionState, where an empty list maps to AD.
     */
    override fun onActiveSubscription(subscribedProducts: List<SubscriptionProduct>) {
        hideLoader()

        updateUIForSubscription()

        val subscriptionState = determineSubscriptionState(subscribedProducts)

        // Update the server visibility based on subscription state
        serverViewModel.updateSubscriptionState(subscriptionState)
    }

    fun noneActiveSubscription() {

    }

    /**
     * The list is stored as given, with no merge, so a fetch that returns fewer products drops the
     * old ones.
     */
    override fun onProductsFetched(products: List<SubscriptionProduct>) {
        subscriptionProductsList = products
    }

    /**
     * Analytics and the snackbar run only while the fragment is added and visible, so an error
     * that arrives while another screen is shown is not reported here. The loader and the
     * subscription UI are reset either way, and both of those calls check for the view themselves.
     */
    override fun onError(exception: Exception) {
        hideLoader()
        // Check if fragment is still attached before showing UI
        if (isAdded && isVisible) {
            // The exception message goes into the event as is and may be null.
            val params = bundleOf(
                "purchase_status" to "failed",
                "error_log" to exception.message,
            )
            logAnalytics.logEvent("vpn", params, EventCategory.UI_INTERACTION)
            showSnackbar(getString(R.string.failed_to_process_purchase, exception.message))
        }
        updateUIForSubscription()
    }

    /**
     * On success the shared state is set to SUBSCRIBED at once and purchases are refreshed, but
     * only while the fragment is visible. The loader is hidden and the subscription UI updated in
     * every case.
     */
    override fun onPurchaseCompleted() {
        // Check if fragment is still attached before showing UI
        if (isAdded && isVisible) {
            val params = bundleOf(
                "purchase_status" to "success",
                "error_log" to "no issue",
            )
            logAnalytics.logEvent("vpn", params, EventCategory.UI_INTERACTION)
            showSnackbar(getString(R.string.subscription_activated_successfully))

            // Update the server visibility to subscribed
            serverViewModel.updateSubscriptionState("SUBSCRIBED")

            billingProvider.refreshPurchases()
        }
        hideLoader()
        updateUIForSubscription()

    }

    /**
     * Billing may ask for the loader while the fragment is in the back stack; nothing is shown
     * then.
     */
    override fun showLoading() {

        // Check if fragment is still attached before showing loading
        if (isAdded && isVisible) {
            showLoader()
        }

    }

    /**
     * Keeps the loader up while billingProvider reports a purchase in progress, so an intermediate
     * dismiss from billing does not hide it before onPurchaseCompleted or onError arrives.
     */
    override fun dismissLoading() {
        // Only hide loader if the fragment is still attached and no purchase is in progress
        if (isAdded && isVisible && !billingProvider.isPurchaseInProgress) {
            hideLoader()
        }
    }

    /**
     * sharedPreferenceManager must be set here, before onViewCreated and onResume read
     * isSubscriptionActive through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        f_2.logDebug(this, "onCreate called!")
        // Initialize SharedPreferenceManager immediately after super.onCreate()
        initializeSharedPreferenceManager()
    }

    /**
     * Only inflates the binding. All view wiring waits for onViewCreated, when viewLifecycleOwner
     * is available.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        f_2.logDebug(this, "onCreateView called!")

        // Inflate layout and assign to binding
        binding = FragmentVpnConnectionBinding.inflate(inflater, container, false)

        // binding was assigned on the line above, so the !! cannot fail here.
        return binding!!.root
    }

    /**
     * Order matters. The state is seeded first and the click listeners are set, then the
     * controller is given this fragment and its callbacks before initObservers collects its flows.
     * Steps that need the dialog manager run later inside the delayed coroutine.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        f_2.logDebug(this, "$TAG onViewCreated called!")
        // Seeds _uiState before the collectors start, so the first frame matches the current
        // tunnel instead of the idle placeholder.
        initVpnStatusUI()

        initClickListeners() // Setup all click listeners for UI components
        initializeVpnController()
        initObservers() // Initialize all observers
        serverViewModel.initialize()
        // Set VPN active status on cold start
        lifecycleScope.launch(Dispatchers.IO) {
            serverViewModel.refreshVpnActiveStatus()
        }
        // Deferred setup runs in two stages, 100 ms and then another 400 ms after view creation.
        // Each stage re-checks isFragmentValid because the view can be destroyed during the delay.
        // This scope belongs to the fragment, not the view, so the coroutine itself survives
        // onDestroyView.
        lifecycleScope.launch {
            delay(100)
            if (isFragmentValid()) {
                initializeVpnNotificationCountDownTimerServiceHelper()
                handleNotificationPendingIntentPlus30Min()
                initBandwidthMonitoring() // Initialize bandwidth monitoring
                // Must come before attemptToShowMegaSaleDialog, which reaches dialogManager only
                // through ?.let and would silently skip the offer.
                initializeDialogManager()
            }
            delay(400)
            if (isFragmentValid()) {
                attemptToShowMegaSaleDialog() // Check if we should show the mega sale offer dialog.
                // The reconnect collector is tied to the view lifecycle, so it stops when the view
                // is destroyed.
                handleReconnectOnServerChange()
            }
        }
        // Also restarted in onResume. Each start cancels the previous job, so the two calls
        // together leave one loop running.
        startPeriodicStateVerificationJob()
        initBackPress()

        // The screen-displayed event is sent after 300 ms on the fragment's scope, so it is still
        // sent if the view is recreated within that time.
        lifecycleScope.launch {
            delay(300)
            logAnalytics.logEvent("vpn", bundleOf("screen" to "displayed"), EventCategory.UI_INTERACTION)
        }

        // Registers a one-shot layout pass only if the fragment is visible now. The
        // subscriptionState collector calls it again once the fragment is started.
        equalizeVpnSecurityDetailCards()
        setupBillingProvider()
        updateHysteriaStatusUI()
    }

    /**
     * On return to the screen, the subscription UI is refreshed, the controller is told about the
     * resume, and a session-time event is logged.
     */
    override fun onResume() {
        super.onResume()
        f_2.logDebug(this, "$TAG onResume() called!")
        updateUIForSubscription()
        if (::vpnController.isInitialized) {
            vpnController.onResume()
            vpnController.getVpnHandler().logSessionTimeEvent()
        }
        // A leftover loader is hidden, except during connecting or disconnecting, where the loader
        // is part of that state's look and its 15 s timeout still applies.
        if (_uiState.value !is VpnConnectingState && _uiState.value !is VpnDisconnectingState) {
            hideLoader()
        }
        updateAdvancedProtectionLabel()
        // Restarts the five-second polling that onPause cancelled.
        startPeriodicStateVerificationJob()
    }

    /**
     * Dialogs are closed, state polling is stopped, and the controller's ad countdown is
     * cancelled, so none of them run while the screen is not in front.
     */
    override fun onPause() {
        super.onPause()
        dismissAllDialogs()
        stateVerificationJob?.cancel()
        if (::vpnController.isInitialized) {
            vpnController.adManager.cancelCountDownTimer()
        }
    }

    /**
     * From here on isFragmentValid is false, so pending coroutines on the fragment scope skip
     * their UI work. dialogManager is dropped with the view it was built for.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        dialogManager?.dismissAll()
        dialogManager = null
    }

    /**
     * Coroutines on the view's scope have already ended with the view. These cancels cover the
     * stored jobs and the private scope. Statistics monitoring on the shared view model is stopped
     * and the controller is released only when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        connectionTimeoutJob?.cancel()
        loaderTimeoutJob?.cancel()
        connectingTextAnimationJob?.cancel()
        disconnectingTextAnimationJob?.cancel()
        coroutineScope.cancel()
        dismissAllDialogs()
        serverViewModel.stopStatsMonitoring()
        stateVerificationJob?.cancel()
        stateVerificationJob = null
        if (::vpnController.isInitialized) {
            vpnController.release()
        }
    }

    /**
     * Called from both onPause and onDestroy, so it must tolerate repeat calls. The fields are
     * nulled after dismissal, the ad cleanup runs on the IO dispatcher, and any exception is
     * logged rather than rethrown.
     */
    private fun dismissAllDialogs() {
        try {
            adConsentDialog?.dismiss()
            adConsentDialog = null
            dialogManager?.dismissAll()
            lifecycleScope.launch(Dispatchers.IO) {
                vpnAdManager.clearAdsAndTimer()
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "Error dismissing dialogs: ${e.message}")
        }
    }

    /**
     * A back press on this screen calls finishAffinity, which finishes this activity and the ones
     * below it in the task, instead of navigating back.
     */
    private fun initBackPress() {
        activity?.onBackPressedDispatcher?.addCallback {
            activity?.finishAffinity()
        }
    }

    /**
     * Run a click action unless another one is still in progress
     */
    private fun handleClickWithDelay(action: suspend () -> Unit) {
        // tryLock is used instead of lock, so a tap that arrives while an action runs is dropped
        // rather than queued. The 300 ms delay inside the lock also swallows taps for that long
        // after the action ends. For example, two taps on the toggle 100 ms apart run
        // onToggleVpnButtonClick once.
        if (!isFragmentValid()) {
            f_2.logDebug(this, "handleClickWithDelay: Fragment view not available, skipping action")
            return
        }
        try {
            // viewLifecycleOwner throws IllegalStateException when there is no view; the catch
            // below handles that case.
            viewLifecycleOwner.lifecycleScope.launch {
                if (!clickMutex.tryLock()) {
                    f_2.logDebug(this, "Click ignored - another click in progress")
                    return@launch
                }
                try {
                    action()
                    delay(300)
                } finally {
                    // The unlock is in finally, so an action that throws or is cancelled with the
                    // view does not leave every button locked.
                    clickMutex.unlock()
                }
            }
        } catch (e: IllegalStateException) {
            f_2.logDebug(this, "handleClickWithDelay: ViewLifecycleOwner not available: ${e.message}")
        }
    }

    /**
     * Initialize all observers with lifecycle management
     */
    private fun initObservers() {
        // repeatOnLifecycle(STARTED) stops each collector when the fragment stops and starts it
        // again on start. A StateFlow hands its latest value to a new collector, so the UI catches
        // up with whatever changed while the screen was hidden.
        viewLifecycleOwner.lifecycleScope.launch {
            this@VpnConnectionFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                _uiState.collect { state ->
                    if (!isFragmentValid()) return@collect
                    updateUiForState(state)
                }
            }
        }

        // Observe VpnController state by getting data from service
        if (::vpnController.isInitialized) {
            // Copies the controller's state into _uiState instead of updating the views here, so
            // controller states and local writes from initVpnStatusUI reach updateUiForState by
            // the same path.
            viewLifecycleOwner.lifecycleScope.launch {
                this@VpnConnectionFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    vpnController.uiState.collect { state ->
                        _uiState.value = state
                    }
                }
            }
            // The session's time left, as the timer formats it.
            viewLifecycleOwner.lifecycleScope.launch {
                this@VpnConnectionFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The timer flow's text is written straight into the counter, with no
                    // formatting here.
                    vpnController.timerStateStateFlow.collect { binding?.tvConnectionTimeCounter?.text = it }
                }
            }
        }
        // Each subscription-state emission registers another one-shot width pass for the detail
        // cards.
        lifecycleScope.launch {
            this@VpnConnectionFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                serverViewModel.subscriptionState.collect {
                    equalizeVpnSecurityDetailCards()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            this@VpnConnectionFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A true value asks the controller to toggle. In either case the bandwidth figures
                // go back to zero and the strength indicator is reset; with value 0 it reads
                // excellent, or is hidden when no server address is selected.
                serverViewModel.reconnectRequest.collect { shouldAskForReconnect ->
                    if (!isFragmentValid()) return@collect
                    if (shouldAskForReconnect) {
                        vpnController.toggleVpn(true)
                    }
                    updateBandwidthUI(0, 0)
                    updateServerStrengthUI(0)
                }
            }
        }
        // The selected server's name and flag on the server card.
        viewLifecycleOwner.lifecycleScope.launch {
            this@VpnConnectionFragment.repeatOnLifecycle(Lifecycle.State.STARTED) { observeServerSelection(this@VpnConnectionFragment) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            this@VpnConnectionFragment.repeatOnLifecycle(Lifecycle.State.STARTED) { collectSelectedServerFlag(this@VpnConnectionFragment) }
        }
        lifecycleScope.launch {
            this@VpnConnectionFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // An unstable connection refreshes the protection label, which is chosen again
                // from the live tunnel and the saved server category.
                serverViewModel.isConnectionUnstable.collect {
                    if (isFragmentValid()) {
                        updateAdvancedProtectionLabel()
                    }
                }
            }
        }

        // Set up VPN permission listener
        vpnPermissionListener = { granted: Boolean ->
            f_2.logDebug(this, "$TAG permission result: $granted")
        }
    }

    private fun setupBillingProvider() {}

    /**
     * Initialize click listeners for UI components with null safety
     */
    private fun initClickListeners() {
        billingProvider.getDiscountPercentage()
        // Every button goes through handleClickWithDelay and so shares one mutex. A tap on any
        // button is dropped while another button's action is still running.
        binding?.let { bnd ->
            bnd.cardPremiumBanner.setOnClickListener {
                handleClickWithDelay { onSubscriptionButtonClick() }
            }

            bnd.ivShareVpn.setOnClickListener {
                handleClickWithDelay { onShareVpnButtonClick() }
            }

            bnd.ivSubscription.setOnClickListener {
                handleClickWithDelay { onSubscriptionButtonClick() }
            }

            /**
             * On watch ad button click start watching ad to connect vpn
             */
            bnd.cardWatchAd.setOnClickListener {
                handleClickWithDelay { onWatchAdButtonClick() }
            }

            /**
             * On VPN toggle button click connect or disconnect the VPN
             */
            bnd.clVpnToggleButton.setOnClickListener {
                handleClickWithDelay { onToggleVpnButtonClick() }
            }

            // The clicked view is passed on to onServerSelectButtonClick.
            bnd.clServerSelect.setOnClickListener { view ->
                handleClickWithDelay { onServerSelectButtonClick(view) }
            }
        }

    }

    /**
     * Initialize bandwidth monitoring
     */
    private fun initBandwidthMonitoring() {
        // Check if fragment is still valid before setting up bandwidth monitoring
        if (!isFragmentValid()) {
            f_2.logDebug(this, "initBandwidthMonitoring: Fragment view not available, skipping bandwidth monitoring initialization")
            return
        }

        // The view model reports an event name and a server name when bandwidth tracking starts;
        // both are logged as an analytics event.
        serverViewModel.setBandwidthStartListener { eventName, serverName ->
            logAnalytics.logEvent(eventName, bundleOf("selected_server_name" to serverName), EventCategory.UI_INTERACTION)
        }

        // Start collecting bandwidth data with lifecycle awareness
        try {
            // Collected on the view's scope without repeatOnLifecycle, so figures keep being
            // written while the view exists, even when the fragment is stopped. The collector ends
            // when the view is destroyed.
            viewLifecycleOwner.let { lifecycleOwner ->
                lifecycleOwner.lifecycleScope.launch {
                    serverViewModel.flow.collect { bandwidthStats ->
                        updateBandwidthUI(bandwidthStats.upload, bandwidthStats.download)
                    }
                }
            }
        } catch (e: IllegalStateException) {
            f_2.logDebug(this, "initBandwidthMonitoring: ViewLifecycleOwner not available: ${e.message}")
        }
    }

    /**
     * Update UI for state
     */
    fun updateUiForState(state: VpnUiState) {
        f_2.logDebug(this, "$TAG updateUI STATE FUNCTION CALLED: $state")
        // Nothing in the branches runs without a binding; only the trailing subscription refresh
        // does. Most branches set visibility and enabled flags outright rather than relative to
        // the previous state, so states can arrive in any order. The error branch only resets the
        // controls and animations and leaves the containers as the previous state left them.
        binding?.let { bnd ->

            val tvToggle = bnd.toggleBackground
            val tvWhatsVpn = bnd.tvProtectedStatus
            val ivLockVpnStatus = bnd.ivLockVpnStatus
            val tvVpnProtectedStatus = bnd.tvNotProtected
            val clConnectionTime = bnd.clVpnConnectionTimeContainer
            val cvShowAd = bnd.cardWatchAd
            val tvTitleConnectionStatus = bnd.tvTapToDisconnect
            val lvToggle = bnd.toggleConnectedIndicator
            val rvToggle = bnd.toggleDisconnectedIndicator
            val vpnDetailsCardWrapper = bnd.clVpnSecurityDetailsContainer
            val uiAutoProtectionParent = bnd.vpnConnectedDetailsContainer
            val uiStatsLyt = bnd.vpnDisconnectedDetailsContainer
            val guideline = bnd.clVpnToggleButton

            when (state) {
                is VpnIdleState -> {
                    // Idle and disconnected share the same look: the toggle is usable, the
                    // disconnected details and banner are shown, and the connection timer
                    // collapses.
                    updateAdvancedProtectionLabel()
                    connectionTimeoutJob?.cancel()
                    hideLoader()
                    guideline.isEnabled = true
                    showDetailsWithSlideUp(uiStatsLyt) // Show disconnected details
                    updatePremiumBannerVisibility(true) // Show Premium Banner
                    hideDetailsWithSlideDown(uiAutoProtectionParent) // Hide connected details
                    hideDetailsWithSlideDown(vpnDetailsCardWrapper) // Hide Details Card
                    rvToggle.visibility = View.VISIBLE
                    hideContainerWithScaleAnimation(clConnectionTime) // Hide connection time
                    lvToggle.visibility = View.GONE
                    updateVpnButtonRipple(state)
                    updateBackgroundGlow(state)
                    stopConnectingTextAnimation()
                    f_2.setTextSafely(tvVpnProtectedStatus, getString(R.string.not_protected))
                    f_2.setTextSafely(tvTitleConnectionStatus, getString(R.string.tap_to_disconnect))
                    ivLockVpnStatus.setImageResource(R.drawable.ic_unlock) // Set Lock Icon
                    f_2.setTextSafely(tvWhatsVpn, getString(R.string.not_protected)) // Set Text as "Not Protected"
                    tvToggle.background = null // Set Background to null
                }

                is VpnConnectingState -> {
                    // The toggle and watch-ad card are disabled, so a second action cannot start
                    // mid-connect. The loader is shown with its 15 s timeout.
                    updateAdvancedProtectionLabel()
                    showLoader()
                    guideline.isEnabled = false
                    cvShowAd.isEnabled = false
                    showDetailsWithSlideUp(uiStatsLyt) // Show disconnected details
                    updatePremiumBannerVisibility(true) // Show Premium Banner
                    hideDetailsWithSlideDown(uiAutoProtectionParent) // Hide connected details
                    hideDetailsWithSlideDown(vpnDetailsCardWrapper) // Hide Details Card
                    rvToggle.visibility = View.VISIBLE
                    hideContainerWithScaleAnimation(clConnectionTime) // Hide connection time
                    lvToggle.visibility = View.GONE
                    updateVpnButtonRipple(state)
                    updateBackgroundGlow(state)
                    // Connecting text animation on UI
                    startConnectingTextAnimation()
                    f_2.setTextSafely(tvTitleConnectionStatus, getString(R.string.tap_to_disconnect))
                }

                is VpnConnectedState -> {
                    // The timeout is cancelled and the loader hidden. The connected details
                    // replace the disconnected ones and the banner is hidden. Statistics
                    // monitoring starts here and stops on disconnected, on error, and in
                    // onDestroy.
                    updateAdvancedProtectionLabel()
                    connectionTimeoutJob?.cancel()
                    hideLoader()
                    cvShowAd.isEnabled = true
                    guideline.isEnabled = true
                    rvToggle.visibility = View.GONE
                    hideDetailsWithSlideDown(uiStatsLyt) // Hide disconnected details
                    updatePremiumBannerVisibility(false) // Hide Premium Banner
                    lvToggle.visibility = View.VISIBLE
                    showDetailsWithSlideUp(uiAutoProtectionParent) // Show connected details
                    showDetailsWithSlideUp(vpnDetailsCardWrapper) // Show Details Card

                    stopConnectingTextAnimation()
                    stopDisconnectingTextAnimation()
                    f_2.setTextSafely(tvVpnProtectedStatus, getString(R.string.not_protected))
                    f_2.setTextSafely(tvTitleConnectionStatus, getString(R.string.tap_to_disconnect)) // Disconnect Button
                    // Free users see the session time counter and subscribers do not.
                    // updateUIForSubscription at the end of this method hides it again for
                    // subscribers in any case.
                    if (!sharedPreferenceManager.isSubscriptionActive) {
                        showContainerWithScaleAnimation(clConnectionTime) // This function already sets visibility to VISIBLE
                    }

                    serverViewModel.startStatsMonitoring()

                    hideLoader()
                    updateVpnButtonRipple(state)
                    updateBackgroundGlow(state)
                    ivLockVpnStatus.setImageResource(R.drawable.ic_lock) // Set Lock Icon
                    f_2.setTextSafely(tvWhatsVpn, getString(R.string._protected)) // Set Text as "Protected"
                }

                is VpnDisconnectingState -> {
                    // The connected layout stays visible while the tunnel goes down. The title
                    // switches to the animated disconnecting text, and both controls stay disabled
                    // until the next state.
                    updateAdvancedProtectionLabel()
                    connectionTimeoutJob?.cancel()
                    showLoader()
                    guideline.isEnabled = false
                    cvShowAd.isEnabled = false
                    f_2.setTextSafely(tvTitleConnectionStatus, getString(R.string.disconnecting)) // Disconnecting Text
                    f_2.setTextSafely(tvVpnProtectedStatus, getString(R.string.not_protected)) // Set Text as "Not Protected"
                    stopConnectingTextAnimation()
                    startDisconnectingTextAnimation()
                    updateVpnButtonRipple(state)
                    rvToggle.visibility = View.GONE
                    hideDetailsWithSlideDown(uiStatsLyt) // Hide disconnected details
                    updatePremiumBannerVisibility(false) // Hide Premium Banner
                    lvToggle.visibility = View.VISIBLE
                    showDetailsWithSlideUp(uiAutoProtectionParent) // Show connected details
                    showDetailsWithSlideUp(vpnDetailsCardWrapper) // Show Details Card
                }

                is VpnDisconnectedState -> {
                    // Any animation loop still running is stopped and the protection texts go back
                    // to not protected. A session-time event is logged when the tunnel ends.
                    updateAdvancedProtectionLabel()
                    connectionTimeoutJob?.cancel()
                    hideLoader()
                    guideline.isEnabled = true
                    cvShowAd.isEnabled = true
                    showDetailsWithSlideUp(uiStatsLyt) // Show disconnected details
                    updatePremiumBannerVisibility(true) // Show Premium Banner
                    hideDetailsWithSlideDown(uiAutoProtectionParent) // Hide connected details
                    hideDetailsWithSlideDown(vpnDetailsCardWrapper) // Hide Details Card
                    rvToggle.visibility = View.VISIBLE
                    hideContainerWithScaleAnimation(clConnectionTime) // Hide connection time
                    lvToggle.visibility = View.GONE
                    // Stop Connecting text animation on UI
                    stopConnectingTextAnimation()
                    stopDisconnectingTextAnimation()
                    f_2.setTextSafely(tvVpnProtectedStatus, getString(R.string.not_protected)) // Set Text as "Not Protected"
                    f_2.setTextSafely(tvTitleConnectionStatus, getString(R.string.tap_to_disconnect)) // Disconnect Button

                    serverViewModel.stopStatsMonitoring() // Stop stats
                    // The toggle background is made invisible here but not made visible again in
                    // the other branches shown.
                    tvToggle.visibility = View.INVISIBLE
                    vpnController.getVpnHandler().logSessionTimeEvent()

                    hideLoader()
                    updateVpnButtonRipple(state)
                    updateBackgroundGlow(state)
                    ivLockVpnStatus.setImageResource(R.drawable.ic_unlock) // Set Lock Icon
                    f_2.setTextSafely(tvWhatsVpn, getString(R.string.not_protected)) // Set Text as "Not Protected"
                    tvToggle.background = null // Set Background to null
                }

                is VpnErrorState -> {
                    // The error's notes are shown in a snackbar and the controls are enabled again
                    // so the user can retry. Statistics monitoring stops, but the detail
                    // containers and indicators keep the previous state's layout.
                    updateAdvancedProtectionLabel()

                    f_2.logDebug(bnd, "VpnUiState Error occurred: ${state.notes}")

                    connectionTimeoutJob?.cancel()
                    hideLoader()
                    guideline.isEnabled = true
                    cvShowAd.isEnabled = true
                    stopConnectingTextAnimation()
                    stopDisconnectingTextAnimation()
                    showSnackbar(state.notes)
                    serverViewModel.stopStatsMonitoring()
                    updateVpnButtonRipple(state)
                    updateBackgroundGlow(state)
                }
            }
        }

        // Runs after every state, so a container that a branch has just revealed is hidden again
        // for subscribers.
        updateUIForSubscription()
    }

    /**
     * Check if fragment is valid and binding is available
     */
    private fun isFragmentValid(): Boolean {
        // isAdded alone is not enough. Between onDestroyView and onDestroy the fragment is still
        // added, but view and binding are null.
        return isAdded && view != null && binding != null
    }

    /**
     * Check whether the VPN tunnel is currently up
     */
    fun isVpnActive(): Boolean {
        // Reads the tunnel backend directly rather than _uiState, so the answer reflects the
        // tunnel even before the controller's first state arrives. It returns false when there is
        // no backend or no current tunnel, and true only when the current tunnel is UP.
        val backend = Application.get().backend
        var isConnected = false
        if (backend != null) {
            val tunnel = backend.currentTunnel
            if (tunnel != null && backend.getState(tunnel) == TunnelState.UP) {
                isConnected = true
            }
        }
        f_2.logDebug(this, "customCheckVpnConnection: $isConnected")
        return isConnected
    }


    /**
     * Makes every CardView child of the security details container as wide as the widest one. The
     * work waits for the next global layout, when widths are measured. For example, cards 120, 150
     * and 135 px wide all become 150 px.
     */
    private fun equalizeVpnSecurityDetailCards() {
        val b = binding ?: return
        if (!isVisible) return

        val observer = b.clVpnSecurityDetailsContainer.viewTreeObserver
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A ViewTreeObserver can stop being alive, and calling it then throws, so the pass
                // simply ends. The listener removes itself first, so the requestLayout below does
                // not trigger it again.
                val observerViewTree = observer.takeIf { it.isAlive } ?: return
                observerViewTree.removeOnGlobalLayoutListener(this)

                val vpnSecurityDetailCards: List<CardView> =
                    b.clVpnSecurityDetailsContainer.children.filterIsInstance<CardView>().toList()
                if (vpnSecurityDetailCards.isEmpty()) return

                // A zero width means the cards have not been laid out yet. The pass is dropped
                // rather than retried, since the listener is already removed.
                val sizeViewAvailable: Boolean = vpnSecurityDetailCards.all { it.width > 0 }
                if (!sizeViewAvailable) return

                // maxOf is safe here because the list was checked to be non-empty above.
                val largeWidth: Int = vpnSecurityDetailCards.maxOf { it.width }
                vpnSecurityDetailCards.forEach { view: CardView ->
                    val layoutParams = view.layoutParams.also {
                        it.width = largeWidth
                    }
                    view.layoutParams = layoutParams
                }
                b.clVpnSecurityDetailsContainer.requestLayout()
            }
        }
        observer.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Show the premium banner on VPN Connection Screen if requested and the user has no active subscription
     */
    private fun updatePremiumBannerVisibility(should: Boolean) {
        // The banner is shown only when it is requested and the user has no active subscription.
        // For example, should=true with an active subscription gives GONE, and should=false always
        // gives GONE.
        val visibility =
            if (!should || sharedPreferenceManager.isSubscriptionActive) View.GONE else View.VISIBLE
        val renewSubscriptionBtn = binding?.cardPremiumBanner ?: return
        if (View.VISIBLE == visibility) {
            showDetailsWithSlideUp(renewSubscriptionBtn)
        } else {
            hideDetailsWithSlideDown(renewSubscriptionBtn)
        }
    }

    /**
     * Start the connecting text animation on UI.
     */
    private fun startConnectingTextAnimation() {
        // Cancels first, so a repeated connecting state does not start a second loop on the same
        // view.
        connectingTextAnimationJob?.cancel()
        if (!isFragmentValid()) return
        try {
            // Use the view's own scope for UI updates
            viewLifecycleOwner.let { lifecycleOwner ->
                connectingTextAnimationJob = lifecycleOwner.lifecycleScope.launch {

                    val text = getString(R.string.connecting)
                    // Each suffix is three characters, so the text keeps the same length as the
                    // dots cycle.
                    val charSequence = arrayOf("   ", ".  ", ".. ", "...")

                    var i = 0
                    // The loop ends by itself once _uiState leaves connecting. i steps 0, 1, 2, 3
                    // and back to 0 every 500 ms, so one cycle takes two seconds.
                    while (isActive && _uiState.value is VpnConnectingState) {
                        // Update UI components
                        binding?.tvNotProtected?.let { f_2.setTextSafely(it, text + charSequence[i]) }
                        i = (i + 1) % charSequence.size
                        delay(500)
                    }
                }
            }
        } catch (e: IllegalStateException) {
            f_2.logDebug(this, "startConnectingTextAnimation: ViewLifecycleOwner not available: ${e.message}")
        }
    }

    /**
     * Stop the connecting text animation on UI.
     */
    private fun stopConnectingTextAnimation() {
        connectingTextAnimationJob?.cancel()
        connectingTextAnimationJob = null
    }

    /**
     * Start the disconnecting text animation on UI.
     */
    private fun startDisconnectingTextAnimation() {
        // Cancels first, so a repeated disconnecting state does not start a second loop on the
        // same view.
        disconnectingTextAnimationJob?.cancel()
        if (!isFragmentValid()) return
        try {
            // Use the view's own scope for UI updates
            viewLifecycleOwner.let { lifecycleOwner ->
                disconnectingTextAnimationJob = lifecycleOwner.lifecycleScope.launch {
                    val text = getString(R.string.disconnecting)
                    val charSequence = arrayOf("   ", ".  ", ".. ", "...")

                    var i = 0
                    // Ends by itself once _uiState leaves disconnecting. The branch for the next
                    // state then writes its own title over the last frame.
                    while (isActive && _uiState.value is VpnDisconnectingState) {
                        binding?.tvTapToDisconnect?.let { f_2.setTextSafely(it, text + charSequence[i]) }
                        i = (i + 1) % charSequence.size

                        delay(500)
                    }
                }
            }
        } catch (e: IllegalStateException) {
            f_2.logDebug(this, "startDisconnectingTextAnimation: ViewLifecycleOwner not available: ${e.message}")
        }
    }

    /**
     * Stop the disconnecting text animation on UI.
     */
    private fun stopDisconnectingTextAnimation() {
        disconnectingTextAnimationJob?.cancel()
        disconnectingTextAnimationJob = null
    }

    /**
     * Periodically ask the VpnController to verify the VPN state.
     */
    private fun startPeriodicStateVerificationJob() {
        // Restarting replaces any running loop. The first check comes five seconds after start,
        // not at once.
        stateVerificationJob?.cancel()
        if (!isFragmentValid()) return
        try {
            stateVerificationJob = viewLifecycleOwner.lifecycleScope.launch {
                while (isActive) {
                    // The delay is outside the inner try, so cancelling the job ends the loop
                    // here. Errors from verifyState are logged and polling continues.
                    delay(5000)
                    try {
                        if (::vpnController.isInitialized) {
                            vpnController.verifyState()
                        }
                    } catch (e: Exception) {
                        f_2.logDebug(this, "Error in state verification job: ${e.message}")
                    }
                }
            }
        } catch (e: IllegalStateException) {
            f_2.logDebug(this, "startPeriodicStateVerificationJob: ViewLifecycleOwner not available: ${e.message}")
        }
    }

    /**
     * Show the loader on UI.
     */
    fun showLoader() {
        // Check if fragment is still valid before showing loader
        if (!isFragmentValid()) {
            f_2.logDebug(this, "showLoader: Fragment view not available, skipping loader show")
            return
        }

        // The fast speed matches the ripple speed used while connecting or disconnecting.
        binding?.lottieVpnButton?.speed = 1.5f // Speed up the button animation
        binding?.loaderView?.visibility = View.VISIBLE

        // Start a background timeout job
        loaderTimeoutJob?.cancel()
        try {
            viewLifecycleOwner.let { lifecycleOwner ->
                loaderTimeoutJob = lifecycleOwner.lifecycleScope.launch {
                    delay(15_000) // Wait for 15 seconds
                    f_2.logDebug(this, "Loader timeout reached - automatically hiding loader")
                    hideLoader()
                }
            }
        } catch (e: IllegalStateException) {
            f_2.logDebug(this, "showLoader: ViewLifecycleOwner not available: ${e.message}")
        }
    }

    /**
     * Hide the loader on UI.
     */
    fun hideLoader() {
        // Besides the loader, this restores the watch-ad card that onWatchAdButtonClick hid behind
        // its loading view, and slows the button animation back to 0.5.
        if (!isFragmentValid()) {
            f_2.logDebug(this, "hideLoader: Fragment view not available, skipping loader hide")
            return
        }

        binding?.lottieVpnButton?.speed = 0.5f // Slow down the button animation
        binding?.loaderView?.visibility = View.GONE
        binding?.watchAdLoadingView?.visibility = View.INVISIBLE
        binding?.cardWatchAd?.visibility = View.VISIBLE
        // Stop the timeout job if loader hidden early
        loaderTimeoutJob?.cancel()
        loaderTimeoutJob = null
    }

    /**
     * If Vpn user not connected: Connect VPN
     * If Vpn user connected: Disconnect VPN
     */
    suspend fun onToggleVpnButtonClick() {

        // Click the view
        binding?.clVpnToggleButton?.let { button ->
            f_2.performHapticClick(button)

        }


        // Should show guidance dialog
        val shouldShowGuidance = !isVpnActive() && serverViewModel.shouldShowServerGuidance(sharedPreferenceManager.cachedServerList)
        // Guidance is only offered while no tunnel is up; with a tunnel up, the toggle always goes
        // ahead so the user can disconnect.
        if (shouldShowGuidance) {
            dialogManager?.showServerGuidanceDialog()
            return
        }

        val selectedServerName = serverViewModel.selectedServerName.value
        val selectedServerAddress = serverViewModel.selectedServerAddress.value
        // With no selected name or address, a server is picked from the cached list before
        // toggling.
        if (selectedServerName.isNullOrEmpty() || selectedServerAddress.isNullOrEmpty()) {
            serverViewModel.selectServerFromCache(sharedPreferenceManager.cachedServerList)
        }

        // Logged before the toggle, so isVpnActive still reflects the state before the switch and
        // chooses between the disconnect and connect events.
        logVpnToggleEvent()

        f_2.logDebug(this, "$TAG current server url: ${sharedPreferenceManager.selectedServerUrl}")

        try {

            // Track a permission request when the VPN has never been connected before
            if (!sharedPreferenceManager.hasVpnEverConnected) {
                // Set flag to track permission request
                isRequestingVpnPermission = true
            }
            // The loader goes up before the toggle, and its 15 s timeout hides it if no later
            // state does.
            showLoader()

            // Use the new VpnController for service-based VPN control
            f_2.logDebug(this, "Using new VpnController for toggle")

            // Check if VPN is currently connected before toggling
            if (isVpnActive()) {
                // VPN is connected, show rating popup before disconnecting
                showRatingDialogIfNeeded()
            }

            vpnController.toggleVpn(true)

        } catch (e: Exception) {
            // On failure the loader is hidden at once and the error is only logged; the state is
            // left to the controller.
            hideLoader()
            f_2.logDebug(this, "VpnController failed, falling back to legacy: ${e.message}")
        }
    }

    /**
     * Start watching an ad to use the VPN
     */
    fun onWatchAdButtonClick() {
        // The card is swapped for its loading view until hideLoader swaps them back. The analytics
        // event is logged before the controller is asked for the ad.
        binding?.cardWatchAd?.let { button ->
            f_2.performHapticClick(button)

        }
        binding?.watchAdLoadingView?.visibility = View.VISIBLE
        binding?.cardWatchAd?.visibility = View.INVISIBLE
        logAnalytics.logEvent(
            "vpn",
            bundleOf("button" to "watch ad"),
            EventCategory.UI_INTERACTION
        )
        vpnController.watchAd()
    }

    /**
     * Log the connect or disconnect event with data usage
     */
    private fun logVpnToggleEvent() {
        // Disconnect events carry download, upload and total usage, in MB, from the shared
        // bandwidthUsage. For example, 5,242,880 bytes down is reported as "5.000MBs".
        if (isVpnActive()) {
            val download = serverViewModel.bandwidthUsage.download
            val upload = serverViewModel.bandwidthUsage.upload
            val total = download + upload
            logAnalytics.logEvent(
                "vpn",
                bundleOf(
                    "button" to "disconnect",
                    "download_data_usage" to "${formatDataAmountForAnalyticEvents(download)}${
                        formatDataUnitForAnalyticEvents(
                            download
                        )
                    }",
                    "upload_data_usage" to "${formatDataAmountForAnalyticEvents(upload)}${
                        formatDataUnitForAnalyticEvents(
                            upload
                        )
                    }",
                    "total_data_usage" to "${formatDataAmountForAnalyticEvents(total)}${
                        formatDataUnitForAnalyticEvents(
                            total
                        )
                    }",
                ),
                EventCategory.UI_INTERACTION
            )
        } else logAnalytics.logEvent(
            "vpn",
            bundleOf("button" to "connect"),
            EventCategory.UI_INTERACTION
        )
    }

    private fun dp(number: Int): Float {
        // Converts density-independent units to pixels. For example, 24 at a density of 2.75 gives
        // 66 px.
        return number * resources.displayMetrics.density
    }

    /**
     * Picks the scale by the same thresholds as formatDataUnit. Under 1024 bytes the raw count is
     * shown, for example 512 gives "512". Otherwise the value is scaled, for example 1536 bytes is
     * 1.5 KB and gives "1.50".
     */
    private fun formatDataAmount(bytes: Long): String {
        // Keep the result at most 5 characters so the UI size stays persistent (1.23 KBs; 1.23 MBs; 1.23 GBs)
        var size: String = when {
            bytes < 1024 -> bytes.toString()
            bytes < 1024 * 1024 -> (bytes / 1024.0).let {
                when {
                    // At or above 100 only one decimal is kept, to save width. For example,
                    // 150,000 bytes is 146.48 KB and gives "146.5".
                    it >= 100.0 -> "%.1f".format(it)
                    it >= 10.0 -> "%.2f".format(it)
                    else -> "%.2f".format(it)
                }
            }
            bytes < 1024 * 1024 * 1024 -> (bytes / (1024.0 * 1024.0)).let {
                when {
                    it >= 100.0 -> "%.1f".format(it)
                    it >= 10.0 -> "%.2f".format(it)
                    else -> "%.2f".format(it)
                }
            }
            else -> (bytes / (1024.0 * 1024.0 * 1024.0)).let {
                when {
                    it >= 100.0 -> "%.1f".format(it)
                    it >= 10.0 -> "%.2f".format(it)
                    else -> "%.2f".format(it)
                }
            }
        }
        // If size length greater than 5 trim it and drop a trailing dot.
        if (size.length > 5) {
            // Values near the next unit can still be six characters long. For example, 1,048,000
            // bytes is 1023.4375 KB, formats as "1023.4", and is cut to "1023." and then "1023".
            size = size.substring(0, 5).trimEnd('.')
        }
        return size
    }

    /**
     * Uses the same thresholds as formatDataAmount, so the number and its unit always come from
     * the same scale. For example, 2048 gives "KBs" and 1,073,741,824 gives "GBs".
     */
    private fun formatDataUnit(bytes: Long): String {
        return when {
            bytes < 1024 -> "Bs"
            bytes < 1024 * 1024 -> "KBs"
            bytes < 1024 * 1024 * 1024 -> "MBs"
            else -> "GBs"
        }
    }

    /**
     * Always scales to MB, with three decimals below 10, two below 100, and one from 100 up. For
     * example, 0 gives "0.000", and 123,456,789 bytes is about 117.74 MB and gives "117.7".
     */
    private fun formatDataAmountForAnalyticEvents(bytes: Long): String {
        // Amount in MBs, at most 6 characters
        var size: String = (bytes / (1024.0 * 1024.0)).let {
            when {
                it >= 100.0 -> "%.1f".format(it)
                it >= 10.0 -> "%.2f".format(it)
                else -> "%.3f".format(it)
            }
        }
        // If size length greater than 6 trim it and drop a trailing dot.
        if (size.length > 6) {
            // Only very large values exceed six characters. For example, 20 GB is 20480.0 MB, is
            // cut to "20480." and then to "20480".
            size = size.substring(0, 6).trimEnd('.')
        }
        return size
    }

    private fun formatDataUnitForAnalyticEvents(bytes: Long): String {
        // Always MBs whatever the byte count, to match the MB-only amount above.
        return "MBs"
    }

    private fun hideDetailsWithSlideDown(container: View) {
        // Sets GONE at once, with no animation.
        container.visibility = View.GONE
    }

    private fun showDetailsWithSlideUp(container: View) {
        // Check if the container is already visible
        if (container.visibility == View.VISIBLE) {
            return
        }

        // Any earlier animation is cancelled before the start values are set, so two animators do
        // not fight over alpha and translation.
        container.animate().cancel()
        container.clearAnimation()

        // Fade in while sliding up from below
        container.alpha = 0f
        // The container starts 24 dp below its place, transparent, and moves up into place while
        // fading in over 350 ms.
        container.translationY = dp(24)
        container.visibility = View.VISIBLE
        container.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(350)
            .start()
    }

    private fun showContainerWithScaleAnimation(view: View) {
        // Check if the container is already fully shown
        if (view.visibility == View.VISIBLE && view.scaleY == 1f) {
            return
        }

        // Cancel any ongoing animations
        view.animate().cancel()
        view.clearAnimation()

        // The cancel above also drops a pending hide's end action, because ViewPropertyAnimator
        // runs withEndAction only when the animation ends normally. Without it, a shown container
        // could still turn INVISIBLE when the old hide would have finished.
        view.visibility = View.VISIBLE
        view.alpha = 1f

        // Start with container collapsed (zero height)
        view.scaleY = 0f
        view.pivotY = 0f // Pivot at top for expansion effect

        // Animate to full scale (expand downward)
        view.animate()
            .scaleY(1f)
            .setDuration(350)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    private fun hideContainerWithScaleAnimation(view: View) {
        // Only animate a visible container
        if (view.visibility == View.VISIBLE) {
            // Cancel any ongoing animations
            view.animate().cancel()
            view.clearAnimation()

            // Animate to collapsed scale (shrink upward)
            view.pivotY = 0f // Pivot at top for collapse effect
            view.animate()
                .scaleY(0f)
                .setDuration(300)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction {
                    // INVISIBLE keeps the container's space in the layout. Scale is reset to 1, so
                    // the next show sees a non-visible view and expands from zero.
                    view.visibility = View.INVISIBLE
                    view.scaleY = 1f
                }
                .start()
        }
    }

    private fun attemptToShowMegaSaleDialog() {
        // The offer is considered every third session: counts 0, 3, 6, 9 and so on pass the
        // remainder check.
        val appSessionCount = sharedPreferenceManager.appSessionCount
        val remainder = appSessionCount % 3

        f_2.logDebug(this, "APP SESSION COUNT: $appSessionCount REMAINDER APP COUNT: ${remainder}")

        if (remainder == 0) {
            val isPreInstalled = sharedPreferenceManager.isFirstTimeAppOpened
            val lastUsedCount = sharedPreferenceManager.megaOfferLastUsedCount

            // Never shown while isFirstTimeAppOpened is true, and at most once per session count.
            if (!isPreInstalled && lastUsedCount != appSessionCount) {
                f_2.logDebug(this, " SHOW MEGA SALE DIALOG: ${sharedPreferenceManager.activeSubscriptionProductId}")

                // Set Counter
                sharedPreferenceManager.megaOfferLastUsedCount = appSessionCount

                val activeProductId = sharedPreferenceManager.activeSubscriptionProductId
                // Only users without a subscription or on the monthly plan get the offer
                if (activeProductId.isEmpty() || activeProductId == "monthly_subscription_plan") {
                    f_2.logDebug(this, "$TAG SHOW MEGA SALE DIALOG: ${sharedPreferenceManager.activeSubscriptionProductId}")
                    logAnalytics.logEvent(
                        "mega_sale_dialog",
                        bundleOf("screen" to "displayed"),
                        EventCategory.UI_INTERACTION
                    )
                    dialogManager?.let {
                        it.showMegaSaleOfferDialog()
                    }
                }
            }
        }
    }

    private fun checkWhatsNew() {
        lifecycleScope.launch {

            // Fetched from remote config inside the coroutine. When there is nothing new, no
            // dialog is shown.
            val whatsNewInfo = remoteConfigManager.getWhatsNew()
            if (!whatsNewInfo.hasNewContent) return@launch

            delay(500)
            val title = whatsNewInfo.title
            // The dialog body is the message and the notes separated by a blank line.
            val message = whatsNewInfo.message + "\n\n" + whatsNewInfo.notes
            dialogManager?.let {
                it.showWhatsNewDialog(title, message)
            }
        }
    }

    /**
     * Handle notification pending intent with 30 min left
     */
    private fun handleNotificationPendingIntentPlus30Min() {
        // Check for incoming intent from Notification which has 30Mins left in session
        activity?.intent?.let { takingIntent ->
            val pendingIntentExtraValue =
                takingIntent.getBooleanExtra("extra_launch_ad_consent_key", false)
            f_2.logDebug(this, " PENDING INTENT EXTRA: $pendingIntentExtraValue")

            if (pendingIntentExtraValue) {
                // The extra is removed after reading, so recreating this fragment under the same
                // activity intent does not start the ad again.
                takingIntent.removeExtra("extra_launch_ad_consent_key")
                logAnalytics.logEvent(
                    "local_notification",
                    bundleOf("button" to "watch ad"),
                    EventCategory.UI_INTERACTION
                )
                // Without internet the ad is not requested. A snackbar explains instead and any
                // loader is hidden. The application is used as the context when the fragment has
                // none.
                if (f_2.hasInternetConnection(context ?: Application.get())) {

                    vpnController.watchAd()
                } else {
                    showSnackbar(getString(R.string.no_internet_connection_message))
                    hideLoader()
                }
            }

        }
    }

    /**
     * Navigate to Proxy Server Screen
     */
    fun onShareVpnButtonClick() {
        binding?.ivShareVpn?.let { button ->
            f_2.performHapticClick(button)

        }

        // Navigation errors are logged instead of crashing the screen.
        try {
            findNavController().navigate(R.id.proxyServerFragment)
        } catch (e: Exception) {
            f_2.logDebug(this, "Navigation to Share VPN failed: ${e.message}")
        }
    }

    /**
     * Open Subscription Activity
     */
    fun onSubscriptionButtonClick() {
        binding?.ivSubscription?.let { button ->
            f_2.performHapticClick(button)
        }

        // Also reached from the offer dialogs' view-plans buttons and from the controller's
        // onSubscriptionRequired callback, so every path opens the same activity with the same
        // "from" extra. Nothing happens without an activity.
        activity?.let {
            val intent = Intent(it, SubscriptionActivity::class.java)
            val extras = Bundle().apply {
                putString("from", "VPN CONNECTION SCREEN")
            }
            intent.putExtras(extras)
            startActivity(intent)
        }
    }

    /**
     * Update UI based on subscription status
     */
    private fun updateUIForSubscription() {
        // Only ever hides things for subscribers. Showing them for other users is left to the
        // state branches and updatePremiumBannerVisibility. Called from onResume, after every
        // state update, and from the billing callbacks.
        if (sharedPreferenceManager.isSubscriptionActive) {
            binding?.let { bnd ->
                hideContainerWithScaleAnimation(bnd.clVpnConnectionTimeContainer)
                hideDetailsWithSlideDown(bnd.cardPremiumBanner)
            }
        }
    }

    /**
     * Initialize DialogManager for the offer dialogs
     */
    private fun initializeDialogManager() {

        // Offer texts and prices are read from billingProvider when the manager is built, so the
        // dialogs show the values billing has about 100 ms after view creation.
        try {
            // Initialize DialogManager with data classes
            activity?.let { activity ->
                val mindsetData = MindsetDialogData(
                    mindsetOfferText = billingProvider.getOfferText(),
                    subscribeButtonText = billingProvider.getSubscribeButtonText(),
                    lowestPriceForProduct = billingProvider.getLowestPriceForProduct(requireContext())
                )

                /**
                 * Set the data class with dynamic data for Big Sale Dialog.
                 */
                val bigSaleDialogData = BigSaleDialogData(
                    discountPercentage = billingProvider.getDiscountPercentage(),
                    lowestPriceForProduct = billingProvider.getOfferText()
                )

                // A new manager replaces any previous one, with the activity as its host.
                dialogManager = DialogManager(activity, mindsetData, bigSaleDialogData)

                dialogManager?.let {
                    // Subscribe on the big-sale dialog starts the same bumper purchase as the
                    // mega-sale dialog, and view plans opens the subscription screen.
                    it.setBigSaleDialogCallbacks(
                        bigSaleDialogOnCancelClickCallback = { handleBigSaleOfferDialogOnCancelClick() },
                        bigSaleDialogOnSubscribeClickCallback = { handleBigSaleOfferDialogOnSubscribeClick() },
                        bigSaleDialogOnViewPlansClickCallback = { handleBigSaleOfferDialogOnViewPlansClick() },
                    )
                }
                dialogManager?.let {
                    it.megaSaleDialogOnCancelClickCallback = { handleMegaSaleOfferDialogOnCancelClick() }
                    it.megaSaleDialogOnSubscribeClickCallback = { handleMegaSaleOfferDialogOnSubscribeClick() }
                    it.megaSaleDialogOnViewPlansClickCallback = { handleMegaSaleOfferDialogOnViewPlansClick() }
                }
            }
        } catch (t: CancellationException) {
            f_2.logError(this, t)
            throw t
        } catch (t: Exception) {
            f_2.logError(this, t)
            try {
                CrashReporter.getInstance().recordException(t)
            } catch (_: Exception) {
                // Crash reporting might not be initialized
            }
        }
        // Runs even when building failed. dialogManager is then null and the rating callbacks are
        // not attached.
        initializeRatingSystem()
    }

    internal fun handleBigSaleOfferDialogOnCancelClick() {
        logAnalytics.logEvent(
            "big_sale_dialog",
            bundleOf("button" to "cancel"),
            EventCategory.UI_INTERACTION
        )
    }

    /**
     * Logs the subscribe button and starts the bumper purchase, the same path as the mega-sale
     * subscribe button.
     */
    internal fun handleBigSaleOfferDialogOnSubscribeClick() {
        logAnalytics.logEvent(
            "big_sale_dialog",
            bundleOf("button" to "subscribe"),
            EventCategory.UI_INTERACTION
        )
        handleBumperOfferClick()
    }

    /**
     * Logs the view-plans button and opens the subscription screen.
     */
    internal fun handleBigSaleOfferDialogOnViewPlansClick() {
        logAnalytics.logEvent(
            "big_sale_dialog",
            bundleOf("button" to "view plans"),
            EventCategory.UI_INTERACTION
        )
        onSubscriptionButtonClick()
    }

    fun handleMegaSaleOfferDialogOnCancelClick() {
        logAnalytics.logEvent(
            "mega_sale_dialog",
            bundleOf("button" to "cancel"),
            EventCategory.UI_INTERACTION
        )
    }

    /**
     * The event calls this button "save now", but it leads to the same purchase as the big-sale
     * subscribe button.
     */
    fun handleMegaSaleOfferDialogOnSubscribeClick() {
        logAnalytics.logEvent(
            "mega_sale_dialog",
            bundleOf("button" to "save now"),
            EventCategory.UI_INTERACTION
        )
        handleBumperOfferClick()
    }

    /**
     * Logs the view-plans button and opens the subscription screen, as the big-sale dialog does.
     */
    fun handleMegaSaleOfferDialogOnViewPlansClick() {
        logAnalytics.logEvent(
            "mega_sale_dialog",
            bundleOf("button" to "view plans"),
            EventCategory.UI_INTERACTION
        )
        onSubscriptionButtonClick()
    }


    /**
     * Handle bumper offer click - start purchase flow
     */
    private fun handleBumperOfferClick() {
        // Users with no subscription get the purchase flow. Monthly subscribers are upgraded from
        // the monthly plan to the yearly plan, with the loader shown. Other subscribers get no
        // purchase. Any exception hides the loader, shows the message in a snackbar, and logs a
        // subscription_error event tagged as the bumper offer.
        try {
            if (!sharedPreferenceManager.isSubscriptionActive) {
                // Show loading state
                showLoader()
                billingProvider.launchPurchaseFlow(requireActivity())
            } else {
                if (sharedPreferenceManager.activeSubscriptionProductId == "monthly_subscription_plan") {
                    // Show loading state
                    showLoader()

                    billingProvider.upgradeSubscription(
                        requireActivity(),
                        "yearly_subscription_plan",
                        "monthly_subscription_plan",
                        0
                    )
                } else {
                    billingProvider.javaClass
                }
            }

        } catch (e: Exception) {
            hideLoader()
            showSnackbar(getString(R.string.failed_to_start_purchase, e.message ?: ""))

            // Log error
            logAnalytics.logEvent(
                "subscription_error", Bundle().apply {
                    putString("error_message", e.message)
                    putString("error_type", "start_purchase_failed")
                    putString("offer_type", "bumper")
                }
            )
        }
    }


    /**
     * Open the server selection bottom sheet
     */
    fun onServerSelectButtonClick(view: View) {
        // The sheet is created fresh for each tap.
        f_2.performHapticClick(view)

        val serverChangeFragment = VpnServerChangeFragment()
        serverChangeFragment.setOnDismissListener(object : VpnServerChangeFragment.OnDismissListener {
            override fun onBottomSheetDismissed() {
                setupBillingProvider()
            }
        })

        activity?.let {
            // Shown on the activity's fragment manager under a fixed tag; nothing opens without an
            // activity.
            serverChangeFragment.show(
                it.supportFragmentManager,
                "server_change_fragment_bottom_sheet_dialog"
            )
        }
    }

    /**
     * Determine subscription state based on subscribed products.
     */
    private fun determineSubscriptionState(subscribedProducts: List<SubscriptionProduct>): String {
        // Only the first product decides. It counts as a trial if it carries a free-trial offer
        // tag or is one of the two trial product ids. For example, monthly_free_trial followed by
        // a yearly plan gives TRIAL, and an empty list gives AD.
        return if (subscribedProducts.isNotEmpty()) {
            val product = subscribedProducts.first()
            val isTrial = product.offerTags.contains("free-trial") ||
                    product.productId == "monthly_free_trial" ||
                    product.productId == "yearly_free_trial"

            if (isTrial) "TRIAL" else "SUBSCRIBED"
        } else {
            "AD"
        }
    }

    private fun handleReconnectOnServerChange() {
        // The server sheet and the assistant set the loading flag for a switch; the collector
        // reconnects to the selected server, only while the VPN is up (a connect from the sheet
        // starts the VPN itself). It runs while the view is shown, so a screen shown again adds
        // no second collector.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each loadingView value is combined with the live tunnel check at the moment it is
            // emitted, so a loading flag raised while disconnected reaches the collector as false.
            // The collector gets this coroutine's scope and the fragment.
            serverViewModel.loadingView.map { it && isVpnActive() }
                .collect(ReconnectOnServerChangeCollector(this, this@VpnConnectionFragment))
        }
    }


    /**
     * Initialize VPN status UI
     */
    fun initVpnStatusUI() {
        // Use the VpnController for state checking
        if (::vpnController.isInitialized) {
            // Use VpnController state
            vpnController.refreshState()
            return
        }
        // Fallback to basic state check
        if (isVpnActive()) {
            _uiState.value = VpnConnectedState("initVpnStatusUI-preInit")
            return
        }
        _uiState.value = VpnDisconnectedState("initVpnStatusUI-preInit")
    }

    /**
     * Starts a lifecycle coroutine to update Hysteria status label
     */
    private fun updateHysteriaStatusUI() {
        // A second collector on _uiState that only refreshes the protection label. It runs
        // alongside the main state collector, which also calls updateAdvancedProtectionLabel in
        // every branch.
        lifecycleScope.launch {
            this@VpnConnectionFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                _uiState.collect {
                    if (isFragmentValid()) {
                        updateAdvancedProtectionLabel()
                    }
                }
            }
        }
    }

    fun updateAdvancedProtectionLabel() {
        val b = binding ?: return

        val effect = b.ivHysteriaEffect
        val placeholder = b.ivHysteriaPlaceholder
        val tvAdvanceProtection = b.ivLockVpnStatus
        // The category is lowercased with Locale.ROOT, so the comparisons below do not depend on
        // the device's locale rules.
        val selectedCategory = sharedPreferenceManager.selectedServerCategory.lowercase(Locale.ROOT)

        val isConnected = isVpnActive()
        val isHysteria = selectedCategory == "hysteria"
        val isSalamander = selectedCategory == "salamander"

        // Hysteria effects only show when both connected AND category is hysteria/salamander
        val shouldShowHysteriaUI = isConnected && (isHysteria || isSalamander)

        // When connected with the hysteria category, only the placeholder is shown. When connected
        // with salamander, the placeholder and the effect are shown. In every other case,
        // including when disconnected, only the lock icon is shown.
        if (shouldShowHysteriaUI) {
            // Hide the default advanced protection icon
            tvAdvanceProtection.visibility = View.GONE

            // Show placeholder background
            placeholder.visibility = View.VISIBLE

            tvAdvanceProtection.visibility = View.GONE

            // For salamander, show the effect
            effect.visibility = if (isSalamander) View.VISIBLE else View.GONE
        } else {
            // Show default advanced protection icon
            tvAdvanceProtection.visibility = View.VISIBLE

            // Hide hysteria-specific effects
            placeholder.visibility = View.GONE
            effect.visibility = View.GONE

            tvAdvanceProtection.visibility = View.VISIBLE
        }
    }


    /**
     * Updates bandwidth UI
     */
    fun updateBandwidthUI(upload: Long, download: Long) {
        // Each value gets its own scale. For example, an upload of 1536 and a download of
        // 5,000,000 show "1.50 KBs" and "4.77 MBs".
        binding?.let { bnd ->
            val uploadTextView = bnd.tvBandwidthUploadValue
            val downloadTextView = bnd.tvBandwidthDownloadedValue

            val uploadText = formatDataAmount(upload)
            val uploadUnit = formatDataUnit(upload)
            f_2.setTextSafely(uploadTextView, "$uploadText $uploadUnit")

            val downloadText = formatDataAmount(download)
            val downloadUnit = formatDataUnit(download)
            f_2.setTextSafely(downloadTextView, "$downloadText $downloadUnit")
        }
    }

    /**
     * Updates background glow based on VPN state
     */
    private fun updateBackgroundGlow(state: VpnUiState) {
        // The tag holds the last drawable id, so a repeated state does not reload the image.
        // Connecting and disconnecting share the black glow, and idle, disconnected and error
        // share the red one.
        binding?.let { bnd ->
            bnd.ivBackgroundGlow?.let { glowView ->
                val backgroundResourceId = when (state) {
                    is VpnConnectedState -> R.drawable.radial_gradient_background_blue_fade // Blue for connected
                    is VpnDisconnectingState, is VpnConnectingState -> R.drawable.radial_gradient_background_black_fade // Black for disconnecting and connecting
                    else -> R.drawable.radial_gradient_background_red_fade // Red for other states
                }


                if (glowView.tag != backgroundResourceId) {
                    glowView.setImageResource(backgroundResourceId)
                    glowView.tag = backgroundResourceId
                }
            }
        }
    }

    /**
     * Updates the VPN button ripple effect based on connection state
     */
    private fun updateVpnButtonRipple(state: VpnUiState) {
        // The tag holds the last animation resource, so the animation is only reloaded and
        // restarted when the state maps to a different one. Connecting and disconnecting share one
        // resource, so moving between them does not restart it.
        binding?.let { bnd ->

            val vpnButtonAnimationView = bnd.lottieVpnButton ?: return

            val isConnected = state is VpnConnectedState

            val rippleResourceId = when (state) {
                is VpnConnectedState -> R.raw.vpn_button_connected_ripple_effect_v2
                is VpnConnectingState -> R.raw.vpn_button_connecting_ripple_effect_v2
                is VpnDisconnectingState -> R.raw.vpn_button_connecting_ripple_effect_v2
                else -> R.raw.vpn_button_disconnected_ripple_effect_v2
            }
            // The speeds match showLoader and hideLoader: 1.5 while a transition is running and
            // 0.5 otherwise.
            if (state is VpnDisconnectingState || state is VpnConnectingState) {
                vpnButtonAnimationView.speed = 1.5f
            } else {
                vpnButtonAnimationView.speed = 0.5f
            }
            val needRipple = vpnButtonAnimationView.tag != rippleResourceId
            if (needRipple) {
                vpnButtonAnimationView.setAnimation(rippleResourceId)
                vpnButtonAnimationView.playAnimation()
                vpnButtonAnimationView.tag = rippleResourceId
            }
            // Hide the button animation while connected
            if (!isConnected) {
                vpnButtonAnimationView.visibility = View.VISIBLE
            } else {
                vpnButtonAnimationView.visibility = View.INVISIBLE
            }


        }
    }

    /**
     * Updates server strength UI based on server strength status
     */
    fun updateServerStrengthUI(strengthStatus: Int) {
        // Values 0 and 1 both read as excellent, but only when a server address is selected;
        // otherwise the indicator is hidden. 2 is medium, 3 is poor, and any other value leaves
        // the indicator as it was. Each text falls back to a fixed English word when there is no
        // context.
        when (strengthStatus) {
            0, 1 -> {
                val selectedServerAddress = serverViewModel.selectedServerAddress.value
                if (!selectedServerAddress.isNullOrEmpty()) {
                    binding?.ivServerStrength?.visibility = View.VISIBLE
                    binding?.tvServerStrength?.visibility = View.VISIBLE
                    binding?.ivServerStrength?.setImageResource(R.drawable.ic_strength_high)
                    binding?.tvServerStrength?.text = (context ?: activity)?.resources?.getString(R.string.excellent) ?: "Excellent"
                } else {
                    binding?.ivServerStrength?.visibility = View.INVISIBLE
                    binding?.tvServerStrength?.visibility = View.INVISIBLE
                }
            }
            2 -> {
                binding?.ivServerStrength?.visibility = View.VISIBLE
                binding?.tvServerStrength?.visibility = View.VISIBLE
                binding?.ivServerStrength?.setImageResource(R.drawable.ic_strength_medium)
                binding?.tvServerStrength?.text = (context ?: activity)?.resources?.getString(R.string.medium) ?: "Medium"
            }
            3 -> {
                binding?.ivServerStrength?.visibility = View.VISIBLE
                binding?.tvServerStrength?.visibility = View.VISIBLE
                binding?.ivServerStrength?.setImageResource(R.drawable.ic_strength_low)
                binding?.tvServerStrength?.text = (context ?: activity)?.resources?.getString(R.string.poor) ?: "Poor"
            }
        }
    }

    /**
     * Tunnel changes are only logged here. The screen's state comes from the controller's flow
     * instead.
     */
    override fun onSelectedTunnelChanged(
        oldTunnel: ObservableTunnel?,
        newTunnel: ObservableTunnel?
    ) {
        f_2.logDebug(this, " vpn_connection_fragment tunnel change called!")
        f_2.logDebug(this, " old tunnel: $oldTunnel - new tunnel: $newTunnel")
    }

    override fun onVPNConnectionStatusChanged(isConnected: Boolean) {}

    /**
     * Handle activity result for VPN permission
     */
    fun onVpnPermissionResult(requestCode: Int, resultCode: Int) {
        // The result is forwarded to the controller only when it is injected; otherwise it is
        // dropped.
        if (::vpnController.isInitialized) {
            vpnController.onPermissionResult(requestCode, resultCode)
        }
    }

    /**
     * Initialize VpnController
     */
    private fun initializeVpnController() {
        try {
            // The controller gets this fragment and a provider for the shared server view model.
            // Its messages then show as snackbars, and its subscription-required signal opens the
            // subscription screen. A failure is logged and setup continues.
            vpnController.initialize(this) {
                serverViewModel
            }
            vpnController.onShowMessage = { message ->
                showSnackbar(message)
            }
            vpnController.onSubscriptionRequired = {
                onSubscriptionButtonClick()
            }

            f_2.logDebug(this, "VpnController initialized successfully")
        } catch (e: Exception) {
            f_2.logDebug(this, "Failed to initialize VpnController: ${e.message}")
        }
    }

    /**
     * Initialize the rating system for the fragment
     */
    private fun initializeRatingSystem() {
        // Runs right after initializeDialogManager, so it needs that manager; with none, no
        // callbacks are attached.
        try {
            activity?.let { fragmentActivity ->
                // Set all rating-related callbacks
                dialogManager?.let {
                    // A submitted rating and feedback go to inAppRatingManager with an empty
                    // completion. A dismissal logs an event.
                    it.onRatingSubmitted = { rating, feedbackMessage ->
                        inAppRatingManager.submitFeedback(
                            this@VpnConnectionFragment,
                            fragmentActivity,
                            rating,
                            feedbackMessage
                        ) {}
                    }
                    it.onRatingDismissed = {
                        inAppRatingManager.analytics.logEvent(
                            "inapp_rating_dismissed",
                            Bundle(), EventCategory.UI_INTERACTION
                        )
                    }
                }

                dialogManager?.let {
                    // The rate button opens the review flow with the rating value saved in the
                    // preferences.
                    it.onRateClick = {
                        val ratingValue = sharedPreferenceManager.ratingUserRatingValue
                        inAppRatingManager.openReviewFlow(
                            this@VpnConnectionFragment,
                            fragmentActivity,
                            ratingValue
                        )
                    }
                    it.onRatingClosed = {
                    }
                }
            }
        } catch (t: CancellationException) {
            f_2.logError(this, t)
            throw t
        } catch (t: Exception) {
            f_2.logError(this, t)
            try {
                CrashReporter.getInstance().recordException(t)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Show rating dialog if it was not shown in this session
     * This should be triggered when user disconnects from VPN
     */
    fun showRatingDialogIfNeeded() {
        // Only show once per session to avoid annoying the user
        if (!hasShownRatingInCurrentSession) {
            // The session flag belongs to this fragment instance, so it resets when the fragment
            // is recreated. It is set only after the dialog call, so when shouldShowRatingPopup
            // says no, the next disconnect checks again.
            activity?.let { fragmentActivity ->
                lifecycleScope.launch {
                    try {
                        f_2.logDebug(this, "Checking rating system after VPN disconnection - Build: PRODUCTION")
                        val shouldShowPopup =
                            inAppRatingManager.shouldShowRatingPopup(fragmentActivity)
                        if (!shouldShowPopup) return@launch

                        delay(1000)

                        // The popup is marked as shown in inAppRatingManager before the dialog
                        // opens.
                        inAppRatingManager.markRatingPopupShown(fragmentActivity)
                        dialogManager?.let {
                            it.showRatingDialog()
                        }
                        // Mark that we've shown the rating popup in this session
                        hasShownRatingInCurrentSession = true
                    } catch (e: Exception) {
                        f_2.logDebug(this, "Error checking rating popup: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Read and written only by showRatingDialogIfNeeded.
     */
    private var hasShownRatingInCurrentSession = false

    private fun showSnackbar(message: CharSequence) {
        try {
            // Falls back to requireView when binding is null. requireView throws without a view,
            // and the catch absorbs that, so calls after onDestroyView are only logged.
            val snackBar = Snackbar.make(
                binding?.root ?: requireView(),
                message,
                Snackbar.LENGTH_LONG
            )
            snackBar.show()
        } catch (e: Exception) {
            f_2.logDebug(this, "snackbar exception: ${e.message}")
        }

    }

    /**
     * Initialize SharedPreferenceManager
     */
    private fun initializeSharedPreferenceManager() {
        // Without an activity the lateinit field stays unset, and the first read of it throws.
        activity?.let { activity ->
            sharedPreferenceManager = SharedPreferenceManager.getInstance(activity)
        }
    }

    private fun initializeVpnNotificationCountDownTimerServiceHelper() {
        // Built with the application rather than the activity, so it does not hold on to this
        // screen.
        vpnSessionTimerServiceHelper = VpnSessionTimerServiceHelper(Application.get())
    }
}

/*
 * A settings screen where a subscribed user turns DNS ad blocking on or off and picks one of five
 * blocklist categories, with both choices stored through SharedPreferenceManager. onViewCreated
 * wires everything in a fixed order: it caches the views, builds the upgrade dialog, attaches
 * listeners, initializes the VpnController, starts the state observer, then restores the saved
 * state. A category click must pass the subscription, switch and parental-control checks. If the
 * VPN is connected to a non-tor server, the new category is saved and the controller reconnects,
 * and pendingCategoryIndex holds the target until a connected or error event from the observer
 * ends the change. Otherwise the selection is applied and saved at once.
 */
package com.mirera.vgep.fragment.settings

import app.analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import com.mirera.vgep.util.safeReturn
import com.mirera.vpn.VpnConnectedState
import com.mirera.vpn.VpnConnectingState
import com.mirera.vpn.VpnController
import com.mirera.vpn.VpnDisconnectedState
import com.mirera.vpn.VpnErrorState
import com.bumptech.glide.f_2
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import databinding.AdBlockerBinding
import app.vpn.DialogManager
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.viewmodel.ServerViewModel

@AndroidEntryPoint
class AdBlockerFragment : Hilt_AdBlockerFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; later callbacks reach it through safe
     * calls, so they do nothing once the view is gone.
     */
    private var binding: AdBlockerBinding? = null

    /**
     * Assigned from the binding in initializeViews. The two lists below must keep the same order,
     * because index i in either list, in getCategoryKey and in getCategoryName all name the same
     * category.
     */
    private lateinit var switchAdBlocker: SwitchCompat
    private lateinit var radioButtons: List<RadioButton>
    private lateinit var categoryContainers: List<View>

    /**
     * Cached copy of the stored subscription flag, refreshed in onCreate and onResume; it gates
     * the switch, category clicks and whether controls are enabled.
     */
    private var isSubscribed = false

    @Inject
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    @Inject
    lateinit var logAnalyticsInterceptor: AnalyticsTracker

    @Inject
    lateinit var vpnController: VpnController

    /**
     * Built per view in initializeDialogManager and dropped in onDestroyView; every use is a safe
     * call, so a missing manager just means no upgrade dialog.
     */
    private var dialogManager: DialogManager? = null

    /**
     * Activity-scoped, so it is the same instance other fragments of the host activity get; it is
     * handed to the VPN controller through a lambda.
     */
    private val serverViewModel: ServerViewModel by activityViewModels()

    /**
     * -1 means no reconnection-driven category change is in flight. Otherwise it holds the target
     * index from the moment the change starts until the observer or the error path resets it.
     */
    private var pendingCategoryIndex: Int = -1

    companion object {
        @JvmStatic
        fun newInstance(): AdBlockerFragment {
            return AdBlockerFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before any view exists; onResume reads it again so later changes are picked up.
        isSubscribed = checkUserSubscription()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = AdBlockerBinding.inflate(inflater, container, false)
        // The non-null assertion cannot fail here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy; the dialog manager is tied
        // to this view's lifetime and is rebuilt on the next onViewCreated.
        binding = null
        dialogManager = null
    }

    override fun onResume() {
        super.onResume()
        // Re-check subscription status
        isSubscribed = checkUserSubscription()
        // Re-applying the enabled state here means a subscription bought on the paywall screen
        // unlocks the controls as soon as the user comes back.
        updateUIState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initializeViews must run first, because setupListeners, loadSavedState and updateUIState
        // all read the lateinit view fields it assigns.
        initializeViews()
        initializeDialogManager()
        setupListeners()
        initializeVpnController()
        setupVpnStateObserver()
        loadSavedState()
        updateUIState()
    }

    private fun initializeDialogManager() {
        // With no context the manager stays null, and upgrade prompts are silently skipped.
        context?.let {
            dialogManager = DialogManager(it)
            // The upgrade dialog's premium button opens the paywall.
            dialogManager?.onAccept = {
                startActivity(Intent(it, SubscriptionActivity::class.java).putExtra("from", "AD BLOCKER SCREEN"))
            }
        }
    }

    private fun initializeViews() {
        binding?.apply {
            // The this@ qualifier is needed because inside apply the binding's own switchAdBlocker
            // property shadows the fragment field.
            this@AdBlockerFragment.switchAdBlocker = switchAdBlocker
            radioButtons = listOf(
                rbNoDnsBlocking,
                rbUnifiedHostsMalware,
                rbUnifiedHostsFakeNews,
                rbUnethicalContent,
                rbSocial
            )
            categoryContainers = listOf(
                clAdBlockerDnsBlockingContainer,
                clAdBlockerUnifiedHostsMalware,
                clAdBlockerUnifiedHostsFakeNews,
                clAdBlockerUnethicalContent,
                clAdBlockerSocial
            )
        }
    }


    private fun initializeVpnController() {
        try {
            // The view model is supplied lazily through a lambda. Any exception is logged and
            // swallowed, so the screen still works without reconnection support.
            vpnController.initialize(this) { serverViewModel }

            // Set up error message callback
            vpnController.onErrorMessage = { message ->
                showSnackbar(message)
            }

            // Controller error messages are surfaced to the user as long snackbars through the
            // callback set just above.
            f_2.logDebug(this, "VpnController initialized successfully")
        } catch (e: Exception) {
            f_2.logDebug(this, "Failed to initialize VpnController: ${e.message}")
        }
    }


    /**
     * Returns true only when the controller is injected, the VPN is connected and the stored
     * server category is not "tor" in any letter case. For example, a category of "Tor" gives
     * false, so the change is applied without reconnecting.
     */
    private fun requiresVpnReconnection(): Boolean {
        if (!::vpnController.isInitialized) {
            f_2.logDebug(this, "AdBlockerFragment: VpnController not initialized")
            return false
        }

        if (!vpnController.isVpnConnected()) {
            f_2.logDebug(this, "AdBlockerFragment: VPN not active, no reconnection needed")
            return false
        }

        val currentServerCategory = sharedPreferenceManager.getSelectedServerCategory()

        // Only reconnect if not connected to Tor
        return if (currentServerCategory.lowercase() == "tor") {
            f_2.logDebug(this, "AdBlockerFragment: Server category is tor, no reconnection needed")
            false
        } else {
            f_2.logDebug(this, "AdBlockerFragment: VPN active with non-tor server, reconnection required")
            true
        }
    }


    /**
     * The coroutine runs in the view's lifecycle scope, so it is cancelled in onDestroyView.
     * Connected and error events only act when a category change is pending, while disconnected
     * and connecting events toggle the overlay in every case.
     */
    private fun setupVpnStateObserver() {
        // Observe VPN state changes from the VpnController
        if (::vpnController.isInitialized) {
            viewLifecycleOwner.lifecycleScope.launch {
                vpnController.connectionErrorEvents.collect {
                    when (it) {
                        is VpnConnectedState -> {
                            // Connection state changed - complete category change
                            if (pendingCategoryIndex != -1) {
                                hideLoadingOverlay()
                                setUIEnabled(true)
                                showSnackbar(getString(R.string.ad_blocking_updated))
                                logAnalyticsInterceptor.trackDefault(
                                    "ad_blocker_category_change_completed", Bundle().apply {
                                        putString("new_category", getCategoryKey(pendingCategoryIndex))
                                        putBoolean("vpn_reconnected", true)
                                    })
                                // Reset only after the analytics bundle above has read
                                // pendingCategoryIndex to build the category key.
                                pendingCategoryIndex = -1
                            }
                        }

                        is VpnErrorState -> {
                            // Connection error - handle failure
                            if (pendingCategoryIndex != -1) {
                                // handleVpnReconnectionError reads pendingCategoryIndex for its
                                // analytics, so the reset has to come after it.
                                handleVpnReconnectionError(Exception(it.notes))
                                pendingCategoryIndex = -1
                            }
                        }

                        is VpnDisconnectedState -> {
                            // VPN disconnected - clean up UI
                            hideLoadingOverlay()
                            // pendingCategoryIndex is left as it is here, so a later connected or
                            // error event can still finish the pending change.
                            setUIEnabled(true)
                        }

                        is VpnConnectingState -> {
                            // Connection in progress - show that we're working on it
                            showLoadingOverlay()
                            // This disables the switch too, so no further change can start while
                            // the connection is being set up.
                            setUIEnabled(false)
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun checkUserSubscription(): Boolean {
        return sharedPreferenceManager.getIsSubscriptionActive()
    }

    private fun setupListeners() {
        binding?.ivAdBlockerBack?.setOnClickListener {
            f_2.performHapticClick(it)
            onBackButtonClick()
        }

        // A click listener is used instead of a checked-change listener, so the programmatic
        // isChecked writes elsewhere in this class never re-enter onAdBlockerSwitchClick.
        switchAdBlocker.setOnClickListener {
            f_2.performHapticClick(it)
            onAdBlockerSwitchClick()
        }

        // Disable individual radio button listeners since we handle the whole container clicks
        radioButtons.forEach { radioButton ->
            radioButton.isClickable = false
            // Selection is driven by the container index, so the radio buttons themselves must not
            // take clicks or focus.
            radioButton.isFocusable = false
        }

        // Add click listeners to entire container views
        categoryContainers.forEachIndexed { index, container ->
            container.setOnClickListener {
                f_2.performHapticClick(it)
                // index is the position in categoryContainers, which lines up with radioButtons
                // and the category keys.
                onCategoryItemClick(index)
            }
        }
    }

    private fun onBackButtonClick() {
        // Navigate back to previous fragment
        parentFragmentManager.popBackStack()
    }

    /**
     * When the click arrives, the switch has already toggled, so isChecked is the requested state.
     * The parental-control check comes first, so it wins over the upgrade dialog, and both
     * refusals turn the switch back off.
     */
    private fun onAdBlockerSwitchClick() {
        val isParentalControlBlockActive = isParentalControlBlockingActive()
        if (isParentalControlBlockActive) {
            switchAdBlocker.isChecked = false
            showSnackbar(getString(R.string.parental_control_active_adblocker_blocked))
            return
        }
        if (!isSubscribed) {
            dialogManager?.showUpgradeAdBlockerDialog()
            switchAdBlocker.isChecked = false
            return
        }
        // Only reached when no parental block is active and the user is subscribed.
        updateAdBlockerState(switchAdBlocker.isChecked)
    }

    private fun onCategoryItemClick(index: Int) {
        // Only allow category changes if subscribed
        if (!isSubscribed) {
            // The controls are dimmed but still clickable when unsubscribed, so this path is what
            // shows the upgrade dialog.
            dialogManager?.showUpgradeAdBlockerDialog()
            return
        }

        // Only allow selection if ad blocker is enabled
        if (!switchAdBlocker.isChecked) return

        // Handle the category selection
        handleCategorySelection(index)
    }

    private fun handleCategorySelection(index: Int) {
        // Check if ad blocker is disabled due to active parental control
        val isParentalControlBlockActive = isParentalControlBlockingActive()
        // Only a snackbar is shown here; the radio selection is left unchanged.
        if (isParentalControlBlockActive) {
            showSnackbar(getString(R.string.parental_control_active_adblocker_blocked))
            return
        }
        // When no radio is checked, the current index reads as 0, so clicking the first container
        // does nothing in that case.
        if (getCurrentSelectedCategoryIndex() == index) {
            return // Already selected
        }

        // Check if VPN is connected and needs state change handling
        if (requiresVpnReconnection()) {
            // Stored before the call, because executeVpnReconnectionForCategoryChange takes its
            // target only from this field.
            pendingCategoryIndex = index
            executeVpnReconnectionForCategoryChange() // Go directly to VPN reconnection
        } else {
            // No VPN connection, directly update UI
            updateCategorySelection(index)
        }
    }

    /**
     * Saves the new key, updates the radios (which saves again together with the switch state),
     * locks the UI, logs the start and asks the controller to reconnect. The change only finishes
     * later, when the observer receives a connected or error event.
     */
    private fun executeVpnReconnectionForCategoryChange() {
        f_2.logDebug(this, "AdBlockerFragment: executeVpnReconnectionForCategoryChange called")

        if (pendingCategoryIndex == -1) {
            f_2.logDebug(this, "AdBlockerFragment: No pending category change")
            return
        }
        // Restores the UI and clears the pending index, so the screen is not left locked.
        if (!::vpnController.isInitialized) {
            f_2.logDebug(this, "AdBlockerFragment: VpnController not initialized, cannot proceed")
            showSnackbar(getString(R.string.vpn_controller_not_available))
            setUIEnabled(true)
            pendingCategoryIndex = -1
            return
        }

        // An exception from any step below goes to handleVpnReconnectionError, which unlocks the
        // UI; the pending index is cleared afterwards because the handler reads it.
        try {
            f_2.logDebug(this, "AdBlockerFragment: Processing category change for index: $pendingCategoryIndex")

            // Update SharedPreferences with new category before VPN reconnection
            val newCategoryKey = getCategoryKey(pendingCategoryIndex)
            sharedPreferenceManager.setAdBlockerSelectedCategory(newCategoryKey)
            f_2.logDebug(this, "AdBlockerFragment: Updated SharedPreferences with new category: $newCategoryKey")

            // Update UI state
            updateCategorySelection(pendingCategoryIndex)
            f_2.logDebug(this, "AdBlockerFragment: Updated UI selection")

            // Show loading overlay
            showLoadingOverlay()
            setUIEnabled(false)
            f_2.logDebug(this, "AdBlockerFragment: Showed loading overlay and disabled UI")

            // Track analytics
            logAnalyticsInterceptor.trackDefault(
                "ad_blocker_vpn_reconnection_started", Bundle().apply {
                    putString("new_category", newCategoryKey)
                    putString("server_name", sharedPreferenceManager.getSelectedServerName())
                })
            f_2.logDebug(this, "AdBlockerFragment: Logged analytics event")

            // Trigger VPN state change and reconnection using VpnController
            f_2.logDebug(this, "AdBlockerFragment: About to call vpnController.changeAdBlockerCategoryAndReconnect()")
            // Completion is not awaited here; it is reported through connectionErrorEvents and
            // handled in setupVpnStateObserver.
            vpnController.changeAdBlockerCategoryAndReconnect()
            f_2.logDebug(this, "AdBlockerFragment: Called vpnController.changeAdBlockerCategoryAndReconnect()")

            showSnackbar(getString(R.string.updating_ad_blocking))
            f_2.logDebug(this, "AdBlockerFragment: Showed snackbar")

        } catch (e: Exception) {
            f_2.logDebug(this, "AdBlockerFragment: Error during VPN reconnection: ${e.message}")
            handleVpnReconnectionError(e)
            pendingCategoryIndex = -1
        }

        f_2.logDebug(this, "AdBlockerFragment: executeVpnReconnectionForCategoryChange completed")
    }



    /**
     * Unlocks the UI, tells the user and logs the failure. It leaves pendingCategoryIndex alone,
     * so callers must reset it; with no pending change, the attempted category is logged as
     * "unknown".
     */
    private fun handleVpnReconnectionError(error: Exception) {
        hideLoadingOverlay()
        setUIEnabled(true)

        showSnackbar(getString(R.string.failed_to_update_ad_blocking))
        logAnalyticsInterceptor.trackDefault(
            "ad_blocker_vpn_reconnection_failed", Bundle().apply {
                putString("error", error.message ?: "Unknown error")
                putString(
                    "attempted_category",
                    if (pendingCategoryIndex != -1) getCategoryKey(pendingCategoryIndex) else "unknown"
                )
            })
    }

    /**
     * Turning the switch off forces index 0 and saves "default"; turning it on saves the checked
     * radio's key. For example, switching on while radio 2 is checked saves enabled as true with
     * "fakenews".
     */
    private fun updateAdBlockerState(isEnabled: Boolean) {
        if (!isEnabled) {
            // When switching off, set "No DNS Blocking" as default
            radioButtons.forEachIndexed { index, radioButton ->
                radioButton.isChecked = (index == 0) // Select "No DNS Blocking"
            }
        }

        updateUIState()
        saveState(isEnabled, if (isEnabled) getSelectedCategory() else "default")
    }

    /**
     * Exactly one radio ends up checked, and the key is saved together with the current switch
     * state.
     */
    private fun updateCategorySelection(selectedIndex: Int) {
        radioButtons.forEachIndexed { index, radioButton ->
            radioButton.isChecked = (index == selectedIndex)
        }

        val isEnabled = switchAdBlocker.isChecked
        saveState(isEnabled, getSelectedCategory())
    }

    /**
     * Controls count as enabled only when the switch is on and the user is subscribed; otherwise
     * they are dimmed to half opacity and disabled.
     */
    private fun updateUIState() {
        val isEnabled =
            switchAdBlocker.isChecked && isSubscribed // Only enable if subscribed and switch is on

        // Update category containers
        categoryContainers.forEach { container ->
            container.alpha = if (isEnabled) 1.0f else 0.5f
            container.isEnabled = isEnabled
        }

        // Update radio buttons
        radioButtons.forEach { radioButton ->
            radioButton.isEnabled = isEnabled
        }
    }

    /**
     * Unlike updateUIState, this also covers the switch and ignores the subscription and switch
     * state, so the alpha depends only on the argument.
     */
    private fun setUIEnabled(enabled: Boolean) {
        // Disable/enable all UI components during operations
        switchAdBlocker.isEnabled = enabled
        radioButtons.forEach { it.isEnabled = enabled }
        categoryContainers.forEach { it.isEnabled = enabled }

        // Update alpha for visual feedback
        val alpha = if (enabled) 1.0f else 0.5f
        categoryContainers.forEach { it.alpha = alpha }
    }

    /**
     * The first checked radio decides the key; if none is checked, the result is "default".
     */
    private fun getSelectedCategory(): String {
        return when {
            radioButtons[0].isChecked -> "default" // No DNS Blocking
            radioButtons[1].isChecked -> "adblock" // Unified Hosts Malware
            radioButtons[2].isChecked -> "fakenews" // Unified Hosts Fake News
            radioButtons[3].isChecked -> "adult"   // Unethical Content
            radioButtons[4].isChecked -> "social"  // Social
            else -> "default"
        }
    }

    /**
     * Returns the first checked position, or 0 when nothing is checked.
     */
    private fun getCurrentSelectedCategoryIndex(): Int {
        radioButtons.forEachIndexed { index, radioButton ->
            if (radioButton.isChecked) return index
        }
        return 0 // Default to "No DNS Blocking"
    }

    /**
     * Any index outside 0 to 4, including the -1 sentinel, maps to "default".
     */
    private fun getCategoryKey(index: Int): String {
        return when (index) {
            0 -> "default" // No DNS Blocking
            1 -> "adblock" // Unified Hosts Malware
            2 -> "fakenews" // Unified Hosts Fake News
            3 -> "adult"   // Unethical Content
            4 -> "social"  // Social
            else -> "default"
        }
    }

    /**
     * Readable names by index; any other index gives "Unknown".
     */
    private fun getCategoryName(index: Int): String {
        return when (index) {
            0 -> "No DNS Blocking"
            1 -> "Unified Hosts Malware"
            2 -> "Unified Hosts Fake News"
            3 -> "Unethical Content"
            4 -> "Social"
            else -> "Unknown"
        }
    }

    /**
     * Writes both values on every call, even when only one of them changed.
     */
    private fun saveState(isEnabled: Boolean, selectedCategory: String) {
        // Only save the basic ad blocker settings
        sharedPreferenceManager.setAdBlockerEnabled(isEnabled)
        sharedPreferenceManager.setAdBlockerSelectedCategory(selectedCategory)
    }

    private fun loadSavedState() {
        // Check if parental control is blocking
        val isParentalControlBlockActive = isParentalControlBlockingActive()
        
        // The switch is forced off and "No DNS Blocking" is selected without writing to the
        // preferences, so the stored choice is still there once the block lifts.
        if (isParentalControlBlockActive) {
            // Force disable ad blocker when parental control is active
            switchAdBlocker.isChecked = false
            
            // Always set "No DNS Blocking" as selected category
            radioButtons.forEachIndexed { index, radioButton ->
                radioButton.isChecked = (index == 0) // No DNS Blocking
            }
            
            updateUIState()
            return
        }
        
        // Load saved state from SharedPreferences
        val isEnabled = sharedPreferenceManager.getAdBlockerEnabled()
        // An unknown saved key leaves every radio unchecked, which getSelectedCategory then reads
        // as "default". For example, a saved "adult" checks radio 3.
        val selectedCategory = sharedPreferenceManager.getAdBlockerSelectedCategory()

        // Set switch state (only allow if subscribed)
        switchAdBlocker.isChecked = isEnabled && isSubscribed

        // Set radio button selection based on saved category
        radioButtons.forEachIndexed { index, radioButton ->
            val shouldBeChecked = when (index) {
                0 -> selectedCategory == "default" // No DNS Blocking
                1 -> selectedCategory == "adblock" // Unified Hosts Malware
                2 -> selectedCategory == "fakenews" // Unified Hosts Fake News
                3 -> selectedCategory == "adult"   // Unethical Content
                4 -> selectedCategory == "social"  // Social
                else -> false
            }
            radioButton.isChecked = shouldBeChecked
        }

        updateUIState()
    }

    /**
     * Blocking counts as active for any non-null category other than "default"; for example,
     * "adult" gives true and null gives false.
     */
    private fun isParentalControlBlockingActive(): Boolean {
        val blockingCategory = sharedPreferenceManager.getParentalControlBlockingCategory()
        // Parental control is actively blocking when category is NOT null AND NOT "default"
        return blockingCategory != null && blockingCategory != "default"
    }

    /**
     * Public, and it does nothing once the binding has been cleared.
     */
    fun showLoadingOverlay() {
        binding?.loadingProgressLayout?.visibility = View.VISIBLE
    }

    fun hideLoadingOverlay() {
        binding?.loadingProgressLayout?.visibility = View.GONE
    }

    private fun showSnackbar(message: CharSequence) {
        try {
            // If requireView is unavailable, the binding root is used instead; if the binding is
            // also null, the assertion throws and the catch below logs it.
            val view = safeReturn { requireView() } ?: binding!!.root
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        } catch (e: Exception) {
            f_2.logDebug(this, " snack bar exception: ${e.message}")
        }
    }

}

package com.mirera.vgep.fragment.vpn.advancedprotection

import app.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.mirera.vgep.fragment.vpn.category.CategoryManager
import com.mirera.vpn.VpnConnectedState
import com.mirera.vpn.VpnConnectingState
import com.mirera.vpn.VpnController
import com.mirera.vpn.VpnDisconnectedState
import com.mirera.vpn.VpnDisconnectingState
import com.mirera.vpn.VpnErrorState
import com.mirera.vpn.VpnIdleState
import com.mirera.vpn.VpnUiState
import com.bumptech.glide.Glide
import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.viewmodel.ServerViewModel

/**
 * Manages all Advanced Protection functionality (Hysteria and Salamander servers).
 *
 * This manager handles:
 * - Server rotation
 * - Advanced Protection button setup and interaction
 * - Security (Salamander) switch management
 * - VPN connection for Advanced Protection servers
 * - UI animations and updates
 */
class AdvancedProtectionManager(
    // Dependencies
    private val serverViewModel: ServerViewModel,
    private val vpnController: VpnController,
    private val sharedPreferenceManager: SharedPreferenceManager,
    private val logAnalytics: AnalyticsTracker,
    private val categoryManager: CategoryManager,
    private val contextProvider: () -> Context,
    private val rootViewProvider: () -> View?,
    private val lifecycleScopeProvider: () -> CoroutineScope,
    private val fragmentStateProvider: () -> FragmentState,
    // Callback for UI operations handled by the Fragment
    private val callback: Callback
) {

    /**
     * Interface for callbacks handled by the Fragment
     */
    interface Callback {
        fun onShowBigSaleOfferDialog()
        fun onIsInternetConnected(): Boolean
        fun onShowServerLoadingProgress()
        fun onHideServerLoadingProgress()
        fun onShowNetworkIssueDialog()
        fun onShowSnackbar(message: String)
        fun onIsVpnActive(): Boolean
        fun onExpandBottomSheet()
    }

    /**
     * State holder for fragment lifecycle checks used during server rotation.
     */
    data class FragmentState(
        val isAdded: Boolean,
        val isDetached: Boolean
    )

    // State
    var currentLoadedServer: ServerResponse? = null
        private set
    var isMaximumSecurityEnabled: Boolean = false
        private set

    /**
     * Set once the connect card listener is attached; it is never reset, not even by cleanup.
     */
    private var isAdvancedProtectionConnectButtonSetup: Boolean = false
    private var serverRotationJob: Job? = null

    /**
     * Handles Advanced Protection connect button click.
     * Connects to the currently loaded server and toggles VPN connection.
     */
    private fun handleAdvancedProtectionConnect() {
        f_2.logDebug(this, "Advanced Protection: handleAdvancedProtectionConnect called")

        // Check subscription first
        if (!sharedPreferenceManager.getIsSubscriptionActive()) {
            f_2.logDebug(this, "Advanced Protection: Maximum Security Mode requires subscription")
            
            // Log big sale dialog displayed
            logAnalytics.track("big_sale_dialog", Bundle().apply {
                putString("screen", "displayed")
                putString("trigger", "advanced_protection_salamander")
            }, EventCategory.UI_INTERACTION)
            
            callback.onShowBigSaleOfferDialog()
            return
        }

        // Check internet connection
        if (!callback.onIsInternetConnected()) {
            f_2.logDebug(this, "Advanced Protection: No internet connection")
            callback.onHideServerLoadingProgress()
            callback.onShowNetworkIssueDialog()
            return
        }
        f_2.logDebug(this, "Advanced Protection: Internet connection available, checking loaded server")

        // Check if we have a loaded server
        if (currentLoadedServer == null) {
            f_2.logDebug(this, "Advanced Protection: No server loaded from rotation")
            callback.onShowSnackbar("Please wait for server to load")
            return
        }

        // Get current VPN state and active category
        val isVpnActive = callback.onIsVpnActive()
        val activeCategory = serverViewModel.selectedServerCategoryView.value
        val targetCategory = if (isMaximumSecurityEnabled) {
            "Salamander"
        } else {
            "Hysteria"
        }

        f_2.logDebug(this, "Advanced Protection: Current VPN state - Active: $isVpnActive, Category: $activeCategory")

        // Check if we're already connected to the same type
        if (isVpnActive && activeCategory?.lowercase() == targetCategory.lowercase()) {
            f_2.logDebug(this, "Advanced Protection: Already connected via $targetCategory")
            val message = when (targetCategory.lowercase()) {
                "salamander" -> "Already connected to Max Security"
                "hysteria" -> "Already connected to Advanced Protection"
                else -> "Already connected"
            }
            callback.onShowSnackbar(message)
            return
        }

        // If VPN is connected to a different type or not connected, proceed with connection
        if (isVpnActive && activeCategory?.lowercase() != targetCategory.lowercase()) {
            f_2.logDebug(this, "Advanced Protection: Currently connected to $activeCategory, switching to $targetCategory")
        } else {
            f_2.logDebug(this, "Advanced Protection: VPN not active, starting fresh $targetCategory connection")
        }

        // Show loading progress
        callback.onShowServerLoadingProgress()

        // Use the currently loaded server from rotation
        val selectedServer = currentLoadedServer
        if (selectedServer != null) {
            f_2.logDebug(this, "Advanced Protection: Selecting loaded server: ${selectedServer.name}")

            // Set the selected server in ViewModel
            serverViewModel.applySelectedServer(
                selectedServer.id,
                selectedServer.flag,
                selectedServer.name,
                selectedServer.url,
                targetCategory
            )
            // Category index 5 is the index that startServerRotation requires; any other value
            // makes the rotation loop exit on its next tick.
            serverViewModel.setCategoryIndex(5)

            // Log the server selection
            logAnalytics.track("server_selected", Bundle().apply {
                putString("button", "advanced_protection_server")
                putString("server_type", targetCategory.lowercase())
                putString("maximum_security_mode", isMaximumSecurityEnabled.toString())
                putString("server_name", selectedServer.name)
            }, EventCategory.UI_INTERACTION)

            // Hide loading and automatically toggle VPN
            callback.onHideServerLoadingProgress()
            f_2.logDebug(this, "Advanced Protection: Automatically toggling VPN connection")
            // Loading is set before the toggle is launched so the UI shows progress during the
            // asynchronous connect.
            serverViewModel.setLoading(true)
            
            // Launch coroutine to toggle VPN connection
            lifecycleScopeProvider.invoke().launch {
                vpnController.toggleVpnConnection(true)
            }
            
            callback.onShowSnackbar("Connecting to ${selectedServer.name}")
        } else {
            f_2.logDebug(this, "Advanced Protection: currentLoadedServer was null")
            callback.onHideServerLoadingProgress()
            callback.onShowSnackbar("No server available. Please try again.")
        }
    }

    /**
     * Handles Advanced Protection disconnect button click.
     */
    private fun handleAdvancedProtectionDisconnect() {
        f_2.logDebug(this, "Advanced Protection: handleAdvancedProtectionDisconnect called")

        val activeCategory = serverViewModel.selectedServerCategoryView.value
        val protectionType = activeCategory?.lowercase()

        // Log the disconnect action
        logAnalytics.track("server_selected", Bundle().apply {
            putString("button", "disconnect_advanced_protection")
            putString("protection_type", protectionType ?: "unknown")
        }, EventCategory.UI_INTERACTION)

        // Reset loading state and disconnect
        serverViewModel.setLoading(false)
        serverViewModel.disconnectVpn()

        // Load a new random server for the button
        loadRandomAdvancedProtectionServer()
    }

    /**
     * Animates view visibility with smooth transitions.
     */
    fun animateViewVisibility(view: View?, visible: Boolean, duration: Long = 300L) {
        view ?: return

        if (visible) {
            // Show with fade and slide up animation
            view.visibility = View.VISIBLE
            // Start values are set before animating so the view fades in from transparent and
            // slides down 20 px into place.
            view.alpha = 0f
            view.translationY = -20f
            view.scaleY = 0.95f

            view.animate()
                .alpha(1f)
                .translationY(0f)
                .scaleY(1f)
                .setDuration(duration)
                .setInterpolator(DecelerateInterpolator())
                .start()
        } else {
            // Hide with fade and slide up animation
            view.animate()
                .alpha(0f)
                .translationY(-10f)
                .scaleY(0.98f)
                .setDuration(duration)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction {
                    // GONE is applied only after the fade finishes, and the properties are reset
                    // so the next show starts from a known state.
                    view.visibility = View.GONE
                    // Reset properties for next show animation
                    view.alpha = 1f
                    view.translationY = 0f
                    view.scaleY = 1f
                }
                .start()
        }
    }

    /**
     * Cleans up resources used by the manager.
     */
    fun cleanup() {
        // Rotation stops first so the loop cannot load a server again after the state is cleared.
        stopServerRotation()
        currentLoadedServer = null
        isMaximumSecurityEnabled = false
    }

    /**
     * Loads a random Advanced Protection server (Hysteria or Salamander based on switch state).
     */
    fun loadRandomAdvancedProtectionServer() {
        val category = if (isMaximumSecurityEnabled) {
            "Salamander"
        } else {
            "Hysteria"
        }

        // Get currently connected server ID
        val currentServerId = serverViewModel.selectedServerIdView.value
        val activeCategory = serverViewModel.selectedServerCategoryView.value?.lowercase()
        val isVpnActive = callback.onIsVpnActive()

        f_2.logDebug(this, "Advanced Protection: Loading server - Type: $category, VPN Active: $isVpnActive, Current Server ID: $currentServerId, Current Category: $activeCategory")

        // Get available servers of the selected type
        val servers = if (isMaximumSecurityEnabled) {
            categoryManager.filterSalamanderServers()
        } else {
            categoryManager.filterHysteriaServers()
        }

        // An empty list clears the loaded server and skips the UI update, so the flag and city
        // code keep showing the previous server while connect reports that no server is loaded.
        if (servers.isEmpty()) {
            f_2.logDebug(this, "Advanced Protection: No $category servers available")
            currentLoadedServer = null
            return
        }

        // Exclude currently connected server if VPN is active
        val filteredServers = if (isVpnActive && !currentServerId.isNullOrEmpty()) {
            servers.filter { it.id != currentServerId }
        } else {
            servers
        }
        // If excluding the connected server leaves nothing, e.g. a single Hysteria server that is
        // already connected, the full list is used so a server is always loaded.
        val availableServers = if (filteredServers.isNotEmpty()) {
            f_2.logDebug(this, "Advanced Protection: Excluding currently connected server (ID: $currentServerId) from rotation")
            filteredServers
        } else {
            f_2.logDebug(this, "Advanced Protection: No other servers available, including currently connected server")
            servers
        }

        // Get random server from filtered list
        currentLoadedServer = availableServers.random()
        f_2.logDebug(this, "Advanced Protection: Loaded random $category server: ${currentLoadedServer?.name} (ID: ${currentLoadedServer?.id})")

        // Update UI to reflect the new server
        updateAdvancedProtectionUI()
    }

    /**
     * Sets up the Advanced Protection connect button with click listener.
     */
    fun setupAdvancedProtectionConnectButton() {
        // Guards against stacking a second click listener; the flag is only set once the card is
        // found, so a call made before the view exists can retry later.
        if (isAdvancedProtectionConnectButtonSetup) return

        val connectAdvancedCard = rootViewProvider.invoke()?.findViewById<View>(R.id.cv_connect_advanced_protection)
        connectAdvancedCard?.let { card ->
            card.setOnClickListener {
                f_2.performHapticClick(it)

                // Get current VPN state
                val isVpnActive = callback.onIsVpnActive()
                val activeCategory = serverViewModel.selectedServerCategoryView.value
                val currentCategory = activeCategory?.lowercase()

                // If connected to any Advanced Protection server, this is now disconnect
                if (isVpnActive && (currentCategory == "hysteria" || currentCategory == "salamander")) {
                    logAnalytics.track("servers_dialog", Bundle().apply {
                        putString("button", "disconnect advanced protection")
                    }, EventCategory.UI_INTERACTION)
                    handleAdvancedProtectionDisconnect()
                } else {
                    logAnalytics.track("servers_dialog", Bundle().apply {
                        putString("button", "connect advanced protection")
                    }, EventCategory.UI_INTERACTION)
                    handleAdvancedProtectionConnect()
                }
            }
            isAdvancedProtectionConnectButtonSetup = true
        }
    }

    /**
     * Sets up the Security (Salamander) switch UI with fade animations and switch handling.
     */
    fun setupAdvancedProtectionSecuritySwitchUI() {
        val switchAdvanced = rootViewProvider.invoke()?.findViewById<SwitchCompat>(R.id.switch_security_mode)
        val securityFeatures = rootViewProvider.invoke()?.findViewById<View>(R.id.view_separator_max_security_mode)
        val clFeatures = rootViewProvider.invoke()?.findViewById<ConstraintLayout>(R.id.cl_features)
        val clWarning = rootViewProvider.invoke()?.findViewById<ConstraintLayout>(R.id.cl_warning)

        switchAdvanced?.let { switch ->
            // Set up switch listener (only handles UI and server loading)
            switch.setOnCheckedChangeListener { _, isChecked ->
                isMaximumSecurityEnabled = isChecked

                // Load new server when switch changes
                loadRandomAdvancedProtectionServer()

                // Update button text to reflect current VPN state and selected switch
                updateAdvancedProtectionButtonText()

                // Log switch interaction
                val bundle = Bundle()
                bundle.putString("button", if (isChecked) "enabled" else "disabled")
                logAnalytics.track("advanced_protection_security_mode", bundle, EventCategory.UI_INTERACTION)

                // Animate UI changes
                if (isChecked) {
                    // Expand bottom sheet to show more security features
                    callback.onExpandBottomSheet()

                    // Show security features with smooth animation
                    animateViewVisibility(securityFeatures, true, 250L)

                    // Show security content with visible transitions
                    securityFeatures?.postDelayed({
                        animateViewVisibility(clFeatures, true, 300L)
                    }, 100L)

                    clFeatures?.postDelayed({
                        animateViewVisibility(clWarning, true, 300L)
                    }, 200L)

                } else {
                    // Hide warning and features with reversed order
                    animateViewVisibility(clWarning, false, 200L)

                    // Each postDelayed is posted on the view that was shown or hidden before it,
                    // so a null earlier view also skips the later step.
                    clWarning?.postDelayed({
                        animateViewVisibility(clFeatures, false, 200L)
                    }, 50L)

                    // Hide security features last
                    clFeatures?.postDelayed({
                        animateViewVisibility(securityFeatures, false, 150L)
                    }, 100L)
                }
            }

        }
    }

    /**
     * Starts server rotation every 30 seconds.
     */
    fun startServerRotation() {
        // Cancelling first keeps at most one rotation loop alive, so repeated starts never rotate
        // the loaded server at a multiplied rate.
        stopServerRotation() // Stop any existing rotation

        serverRotationJob = lifecycleScopeProvider.invoke().launch {
            while (true) {
                // The delay comes before the first rotation, so the server loaded when rotation
                // starts stays on screen for a full 30000 ms (30 s) before changing.
                delay(30000) // 30 seconds

                // Only rotate while the category index is 5 and the fragment is attached
                val fragmentState = fragmentStateProvider.invoke()
                // The loop exits for good once the category index leaves 5 or the fragment is no
                // longer attached; it does not resume when the index returns to 5, so
                // startServerRotation must be called again.
                if (serverViewModel.categoryIndexView.value != 5 || !fragmentState.isAdded || fragmentState.isDetached) {
                    break
                }
                f_2.logDebug(this, "Advanced Protection: Rotating to next server...")
                loadRandomAdvancedProtectionServer()
            }
        }
        f_2.logDebug(this, "Advanced Protection: Server rotation started")
    }

    /**
     * Stops server rotation.
     */
    fun stopServerRotation() {
        serverRotationJob?.cancel()
        serverRotationJob = null
        f_2.logDebug(this, "Advanced Protection: Server rotation stopped")
    }

    /**
     * Updates the Advanced Protection button text based on current VPN state and selected switch.
     */
    fun updateAdvancedProtectionButtonText() {
        val isVpnActive = callback.onIsVpnActive()
        val activeCategory = serverViewModel.selectedServerCategoryView.value
        val currentCategory = activeCategory?.lowercase()
        val targetCategory = if (isMaximumSecurityEnabled) {
            "salamander"
        } else {
            "hysteria"
        }

        val context = contextProvider.invoke()
        val connectSmartObfuscationText =
            rootViewProvider.invoke()?.findViewById<TextView>(R.id.tv_connect_advanced_protection)

        // If connected to the same type as the switch, show disconnect text
        if (isVpnActive && currentCategory == targetCategory) {
            if (currentCategory == "hysteria") {
                connectSmartObfuscationText?.text = context.resources.getString(R.string.disconnect_adv_security)
            } else if (currentCategory == "salamander") {
                connectSmartObfuscationText?.text = context.resources.getString(R.string.disconnect_adv_security)
            }

            f_2.logDebug(this, "Advanced Protection: Button disabled - already connected to $currentCategory")
        } else {
            // If connected to any Advanced Protection server, show disconnect text
            if (isVpnActive && (currentCategory == "hysteria" || currentCategory == "salamander")) {
                if (currentCategory == "hysteria") {
                    connectSmartObfuscationText?.text = context.resources.getString(R.string.disconnect_adv_security)
                } else if (currentCategory == "salamander") {
                    connectSmartObfuscationText?.text = context.resources.getString(R.string.disconnect_adv_security)
                }

                f_2.logDebug(this, "Advanced Protection: Button enabled - connected to different type")
            } else {
                // VPN not active - show connect text
                connectSmartObfuscationText?.text = context.resources.getString(R.string.connect_smart_obfuscation)

                f_2.logDebug(this, "Advanced Protection: Button enabled - VPN not active")
            }
        }
    }

    /**
     * Updates the Advanced Protection connect button UI based on VPN state.
     */
    fun updateAdvancedProtectionButtonUIOnVpnState(state: VpnUiState) {
        val connectSmartObfuscationText =
            rootViewProvider.invoke()?.findViewById<TextView>(R.id.tv_connect_advanced_protection)

        val buttonCard = rootViewProvider.invoke()?.findViewById<CardView>(R.id.cv_connect_advanced_protection)
        val context = contextProvider.invoke()
        f_2.logDebug(this, "AdvancedProtectionManager state: $state")
        // Connecting and disconnecting disable the card to block double taps; every other state
        // re-enables it.
        when (state) {
            is VpnConnectedState -> {
                buttonCard?.isEnabled = true
                connectSmartObfuscationText?.text = context.resources.getString(R.string.disconnect_adv_security)
            }

            is VpnDisconnectedState -> {
                buttonCard?.isEnabled = true
                connectSmartObfuscationText?.text = context.resources.getString(R.string.connect_smart_obfuscation)
            }

            is VpnConnectingState -> {
                buttonCard?.isEnabled = false
                connectSmartObfuscationText?.text = context.resources.getString(R.string.connecting)
            }

            is VpnDisconnectingState -> {
                buttonCard?.isEnabled = false
                connectSmartObfuscationText?.text = context.resources.getString(R.string.disconnecting)
            }

            is VpnErrorState -> {
                buttonCard?.isEnabled = true
                connectSmartObfuscationText?.text = context.resources.getString(R.string.connect_smart_obfuscation)
            }

            is VpnIdleState -> {
                buttonCard?.isEnabled = true
                connectSmartObfuscationText?.text = context.resources.getString(R.string.connect_smart_obfuscation)
            }
        }
    }

    /**
     * Updates Advanced Protection UI to show the currently loaded server details.
     */
    fun updateAdvancedProtectionUI() {
        // Without a loaded server the method returns early, and the button text is not refreshed
        // either.
        val server = currentLoadedServer ?: return

        // Update country flag with smooth scale animation
        val countryFlag =
            rootViewProvider.invoke()?.findViewById<ImageView>(R.id.iv_country_flag)
        countryFlag?.let { flagImageView ->
            // Scale out, change image, scale in
            flagImageView.animate()
                .alpha(0f)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setDuration(150)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction {
                    // Load new flag
                    val rootView = rootViewProvider.invoke() ?: return@withEndAction
                    // Flag URLs are upgraded to https before loading; the error drawable is shown
                    // if the load fails.
                    val flag = server.flag.replace("http://", "https://")
                    Glide.with(rootView)
                        .load(flag)
                        .placeholder(R.drawable.web_icon)
                        .error(R.drawable.ic_flag_en)
                        .into(flagImageView)

                    // Scale back in
                    flagImageView.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                }
                .start()
        }

        // Update city code with smooth fade animation
        val countryTitle = rootViewProvider.invoke()?.findViewById<TextView>(R.id.tv_city_code)
        countryTitle?.let { titleTextView ->
            // Fade out, change text, fade in
            titleTextView.animate()
                .alpha(0f)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setDuration(150)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction {
                    // Update text
                    titleTextView.text = server.cityCode

                    // Fade back in
                    titleTextView.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                }
                .start()
        }

        f_2.logDebug(this, "Advanced Protection UI updated: ${server.name} (${server.cityCode})")

        // Update button text to reflect current VPN state
        updateAdvancedProtectionButtonText()
    }

    /**
     * Updates the Security switch UI based on VPN state (enable/disable).
     */
    fun updateSecuritySwitchUIOnVpnState(state: VpnUiState) {
        val advancedSwitch = rootViewProvider.invoke()?.findViewById<SwitchCompat>(R.id.switch_security_mode)
        // The switch is locked while a connection is changing, so the category cannot change
        // mid-transition.
        when (state) {
            is VpnConnectedState -> {
                advancedSwitch?.isEnabled = true
            }

            is VpnDisconnectedState -> {
                advancedSwitch?.isEnabled = true
            }

            is VpnConnectingState -> {
                advancedSwitch?.isEnabled = false
            }

            is VpnDisconnectingState -> {
                advancedSwitch?.isEnabled = false
            }

            is VpnErrorState -> {
                advancedSwitch?.isEnabled = true
            }

            is VpnIdleState -> {
                advancedSwitch?.isEnabled = true
            }
        }
    }

    /**
     * Updates Advanced Protection layout based on current connection state.
     */
    fun updateAdvancedProtectionLayoutForCurrentConnection() {
        val isVpnActive = callback.onIsVpnActive()
        val activeCategory = serverViewModel.selectedServerCategoryView.value
        val currentCategory = activeCategory?.lowercase()

        f_2.logDebug(this, "Advanced Protection: Checking current connection - Active: $isVpnActive, Category: $currentCategory")

        // If connected to Salamander server, check the switch
        if (isVpnActive && currentCategory == "salamander") {
            val switchAdvanced = rootViewProvider.invoke()?.findViewById<SwitchCompat>(R.id.switch_security_mode)
            // This only ever checks the switch, never unchecks it. A change listener set in
            // setupAdvancedProtectionSecuritySwitchUI also fires here, loading a server and
            // running animations.
            if (switchAdvanced?.isChecked != true) {
                f_2.logDebug(this, "Advanced Protection: Auto-checking Maximum Security Mode switch (connected to Salamander)")
                switchAdvanced?.isChecked = true

                // Update the manager's state
                isMaximumSecurityEnabled = true

            }
        }

        // Update button text to reflect current VPN state
        updateAdvancedProtectionButtonText()
    }

    /**
     * Updates VPN connection when Advanced Protection security switch is clicked.
     * Selects a server of the appropriate type when connected to an Advanced Protection server.
     */
    fun updateVpnConnectionOnAdvancedSecuritySwitch() {
        val switchAdvanced = rootViewProvider.invoke()?.findViewById<SwitchCompat>(R.id.switch_security_mode)

        switchAdvanced?.setOnClickListener { view ->
            val clickedSwitch = view as SwitchCompat
            // isChecked inside a click listener already reflects the new position after the
            // toggle.
            val newState = clickedSwitch.isChecked

            f_2.performHapticClick(clickedSwitch)

            // Get current VPN state
            val isVpnActive = callback.onIsVpnActive()
            val activeCategory = serverViewModel.selectedServerCategoryView.value
            val currentCategory = activeCategory?.lowercase()

            // Only update VPN if it's currently active and connected to an Advanced Protection server
            if (isVpnActive && (currentCategory == "hysteria" || currentCategory == "salamander")) {
                // Load a new server of the selected type
                loadRandomAdvancedProtectionServer()

                // Log the switch change action
                val bundle = Bundle()
                bundle.putString("button", if (newState) "enabled" else "disabled")
                logAnalytics.track("advanced_protection_security_mode", bundle, EventCategory.UI_INTERACTION)

                // Get the newly loaded server and select it, then toggle VPN
                val targetServer = currentLoadedServer
                if (targetServer != null) {
                    f_2.logDebug(this, "Advanced Protection: Selecting loaded server: ${targetServer.name}")

                    // Determine target category based on switch state
                    val targetCategory = if (isMaximumSecurityEnabled) {
                        "Salamander"
                    } else {
                        "Hysteria"
                    }

                    // Set the selected server in ViewModel
                    serverViewModel.applySelectedServer(
                        targetServer.id,
                        targetServer.flag,
                        targetServer.name,
                        targetServer.url,
                        targetCategory
                    )
                    serverViewModel.setCategoryIndex(5)

                    // Log the server selection
                    logAnalytics.track("server_selected", Bundle().apply {
                        putString("button", "advanced_protection_server")
                        putString("server_type", targetCategory.lowercase())
                        putString("maximum_security_mode", isMaximumSecurityEnabled.toString())
                        putString("server_name", targetServer.name)
                    }, EventCategory.UI_INTERACTION)

                    // Hide loading before toggling VPN
                    callback.onHideServerLoadingProgress()
                    f_2.logDebug(this, "Advanced Protection: Automatically toggling VPN connection")
                    // The loading flag makes the screen's reconnect collector switch to the new
                    // server while the VPN is up.
                    serverViewModel.setLoading(true)
                } else {
                    f_2.logDebug(this, "Advanced Protection: currentLoadedServer was null")
                    callback.onHideServerLoadingProgress()
                    callback.onShowSnackbar("No server available. Please try again.")
                }
            }
        }
    }
}

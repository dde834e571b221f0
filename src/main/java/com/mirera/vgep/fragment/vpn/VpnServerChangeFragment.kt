/*
 * Implements the server-selection bottom sheet dialog, which hands most of its work to six helper
 * managers. onViewCreated builds the managers in dependency order. Each manager receives lambdas
 * that read the fragment's current binding, context, view or lifecycle, plus callback objects that
 * route requests back to sibling managers or to the fragment. The fragment is also the billing
 * PurchaseCallback and tracks multi-select of tunnel rows through ActionModeListener. On view and
 * fragment destruction it releases the binding, action mode, back callback and manager state.
 */
package com.mirera.vgep.fragment.vpn

import app.analytics.AnalyticsTracker
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import shared.backend.TunnelState
import app.billing.BillingProvider
import app.billing.BillingProviderImpl
import app.billing.PurchaseCallback
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.fragment.vpn.advancedprotection.AdvancedProtectionManager
import com.mirera.vgep.fragment.vpn.billing.BillingDialogHandler
import com.mirera.vgep.fragment.vpn.category.CategoryManager
import com.mirera.vgep.fragment.vpn.search.ServerSearchManager
import com.mirera.vgep.fragment.vpn.serverlist.ServerListManager
import com.mirera.vgep.fragment.vpn.ui.BottomSheetManager
import com.mirera.vgep.model.ObservableTunnel
import com.mirera.vpn.VpnController
import com.mirera.vpn.VpnUiState
import com.mirera.vgep.widget.MultiselectableRelativeLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import databinding.VpnCategoryBinding
import java.util.ArrayList
import java.util.HashSet
import javax.inject.Inject
import kotlinx.coroutines.launch
import subscription.SubscriptionItem
import app.vpn.ErrorMessages
import crash.CrashReporter
import app.viewmodel.ServerViewModel
import app.vpn.checkInternetConnectivity
import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import util.ObservableSortedKeyedArrayList

@AndroidEntryPoint
class VpnServerChangeFragment : Hilt_VpnServerChangeFragment(), PurchaseCallback {
  // Core ViewBinding property
  private var binding: VpnCategoryBinding? = null

  // ViewModel injection
  private val serverViewModel: ServerViewModel by activityViewModels()

  // Manager classes
  private lateinit var billingDialogHandler: BillingDialogHandler
  /**
   * All managers are assigned in initializeManagers. Reading one before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var bottomSheetManager: BottomSheetManager
  private lateinit var categoryManager: CategoryManager
  private lateinit var serverListManager: ServerListManager
  private lateinit var searchManager: ServerSearchManager
  private lateinit var advancedProtectionManager: AdvancedProtectionManager

  // Action Mode (for multi-select and batch operations)
  private var actionMode: ActionMode? = null
  /**
   * Created with the fragment rather than the view, so checked positions outlive a view recreation
   * and can be refilled from the saved bundle in restoreSavedState.
   */
  private val actionModeListener = ActionModeListener()

  // Back press handling
  private var backPressedCallback: OnBackPressedCallback? = null

  // Billing and product data
  private var subscriptionProductsList: List<SubscriptionItem> = arrayListOf()

  // External listeners and injected dependencies
  private var dismissListener: OnDismissListener? = null
  /**
   * The last fallback in safeContext when the fragment has neither a context nor an activity.
   */
  @Inject
  lateinit var applicationContext: Context

  @Inject
  lateinit var billingProvider: BillingProvider

  @Inject
  lateinit var logAnalytics: AnalyticsTracker

  @Inject
  lateinit var sharedPreferenceManager: SharedPreferenceManager

  /**
   * Initialized in onViewCreated with the activity as lifecycle owner.
   */
  @Inject
  lateinit var vpnController: VpnController

  /**
   * Initializes all manager classes
   */
  private fun initializeManagers() {
    // Initialize managers in order of dependency
    billingDialogHandler = BillingDialogHandler(
      billingProvider = billingProvider,
      sharedPreferenceManager = sharedPreferenceManager,
      logAnalytics = logAnalytics,
      activityProvider = { activity },
      contextProvider = { context },
      callback = object : BillingDialogHandler.Callback {
        override fun onShowSnackbar(message: String) {
          this@VpnServerChangeFragment.showSnackbar(message)
        }
      }
    )

    // The providers are read on each call. backPressedCallback is still null at this point and is
    // assigned later in initializeClickListener, so the manager sees whatever value is current
    // when it asks.
    bottomSheetManager = BottomSheetManager(
      bindingProvider = { binding },
      dialogProvider = { dialog },
      rootViewProvider = { view },
      backPressedCallbackProvider = { backPressedCallback }
    )

    // serverListManager, searchManager and advancedProtectionManager are not yet assigned here.
    // The lambdas and callbacks dereference them only when CategoryManager invokes them, which
    // must happen after initializeManagers has finished.
    categoryManager = CategoryManager(
      bindingProvider = { binding },
      serverViewModel = serverViewModel,
      logAnalytics = logAnalytics,
      serverListProvider = { serverListManager.serverList },
      contextProvider = { context },
      rootViewProvider = { view },
      callback = object : CategoryManager.Callback {

        override fun getLatestSearchQuery(): String {
          return searchManager.getLatestSearchQuery()
        }

        override fun onAdvancedProtectionDeselected() {
          advancedProtectionManager.stopServerRotation()
        }

        // Refreshes the layout for the current connection, picks a random server, then starts
        // rotating servers.
        override fun onAdvancedProtectionSelected() {
          advancedProtectionManager.updateAdvancedProtectionLayoutForCurrentConnection()
          advancedProtectionManager.loadRandomAdvancedProtectionServer()
          advancedProtectionManager.startServerRotation()
        }

        override fun onApplyTabFilterAndSearch(query: String) {
          searchManager.applyTabFilterAndSearch(query)
        }

        override fun onUpdateUiIfNoMatchingServers(query: String) {
          searchManager.updateUiIfNoMatchingServers(query)
        }
      }
    )

    // Fragment state is sampled on each call, so the manager sees isAdded and isDetached as they
    // are when it asks, not as they were at construction.
    serverListManager = ServerListManager(
      bindingProvider = { binding },
      serverViewModel = serverViewModel,
      sharedPreferenceManager = sharedPreferenceManager,
      logAnalytics = logAnalytics,
      categoryManager = categoryManager,
      lifecycleScopeProvider = { lifecycleScope },
      viewLifecycleOwnerProvider = { viewLifecycleOwner },
      contextProvider = { context },
      fragmentStateProvider = {
        ServerListManager.FragmentState(
          isAdded = this@VpnServerChangeFragment.isAdded,
          isDetached = this@VpnServerChangeFragment.isDetached
        )
      },
      callback = object : ServerListManager.Callback {
        override fun onDismissFragment() {
          this@VpnServerChangeFragment.dismiss()
        }

        // Recomputed on every read, so the list manager gets the query searchManager holds at that
        // moment.
        override val searchQuery: String
          get() = searchManager.getLatestSearchQuery()

        override fun onUpdateSecuritySwitchUIOnVpnState(state: VpnUiState) {
          advancedProtectionManager.updateSecuritySwitchUIOnVpnState(state)
        }

        override fun onUpdateAdvancedProtectionButtonUIOnVpnState(state: VpnUiState) {
          advancedProtectionManager.updateAdvancedProtectionButtonUIOnVpnState(state)
        }

        override fun onHideServerLoadingProgress() {
          bottomSheetManager.hideServerLoadingProgress()
        }

        override fun onNavigateToHomeScreen() {
          this@VpnServerChangeFragment.navigateToHomeScreen()
        }

        override fun onShowBigSaleOfferDialog() {
          billingDialogHandler.dialogManager?.showBigSaleDialog()
        }

        override fun onShowNetworkIssueDialog() {
          billingDialogHandler.dialogManager?.showNetworkIssueDialog()
        }

        override fun onShowServerLoadingProgress() {
          bottomSheetManager.showServerLoadingProgress()
        }

        override fun onShowSnackbar(message: String) {
          this@VpnServerChangeFragment.showSnackbar(message)
        }

        override fun onIsVpnActive(): Boolean {
          return this@VpnServerChangeFragment.isVpnActive()
        }
      }
    )

    // Its callbacks bridge to the bottom sheet for expansion and to the list manager for redrawing
    // filtered results.
    searchManager = ServerSearchManager(
      bindingProvider = { binding },
      serverViewModel = serverViewModel,
      logAnalytics = logAnalytics,
      categoryManager = categoryManager,
      callback = object : ServerSearchManager.Callback {
        override fun onExpandBottomSheet() {
          bottomSheetManager.expandBottomSheet()
        }

        override fun onUpdateAdapter(serverList: List<ServerResponse>) {
          serverListManager.updateAdapter(serverList)
        }
      }
    )

    // Unlike the other managers, this one gets its context through safeContext, so it receives a
    // non-null Context even after detach.
    advancedProtectionManager = AdvancedProtectionManager(
      serverViewModel = serverViewModel,
      vpnController = vpnController,
      sharedPreferenceManager = sharedPreferenceManager,
      logAnalytics = logAnalytics,
      categoryManager = categoryManager,
      contextProvider = { safeContext() },
      rootViewProvider = { view },
      lifecycleScopeProvider = { lifecycleScope },
      fragmentStateProvider = {
        AdvancedProtectionManager.FragmentState(
          isAdded = this@VpnServerChangeFragment.isAdded,
          isDetached = this@VpnServerChangeFragment.isDetached
        )
      },
      callback = object : AdvancedProtectionManager.Callback {
        override fun onShowSnackbar(message: String) {
          this@VpnServerChangeFragment.showSnackbar(message)
        }

        override fun onHideServerLoadingProgress() {
          bottomSheetManager.hideServerLoadingProgress()
        }

        override fun onShowServerLoadingProgress() {
          bottomSheetManager.showServerLoadingProgress()
        }

        override fun onShowBigSaleOfferDialog() {
          billingDialogHandler.dialogManager?.showBigSaleDialog()
        }

        override fun onShowNetworkIssueDialog() {
          billingDialogHandler.dialogManager?.showNetworkIssueDialog()
        }

        override fun onExpandBottomSheet() {
          bottomSheetManager.expandBottomSheet()
        }

        override fun onIsVpnActive(): Boolean {
          return this@VpnServerChangeFragment.isVpnActive()
        }

        override fun onIsInternetConnected(): Boolean {
          // Falls back to the application instance when the fragment has no context.
          return f_2.hasInternetConnection(this@VpnServerChangeFragment.context ?: Application.get())
        }
      }
    )
  }

  /**
   * Initializes click listeners and back press handling
   */
  private fun initializeClickListener() {
    // Does nothing when the binding is gone, so listeners are set only while a view exists.
    binding?.let { bind ->
      bind.ifvCloseButton.setOnClickListener { dismiss() }
      bind.ivClose.setOnClickListener {
        f_2.performHapticClick(it)
        dismiss()
      }

      bind.btnReloadServers.setOnClickListener {
        // Re-reads binding instead of using bind, so a click arriving after the view is destroyed
        // skips the haptic call.
        binding?.btnReloadServers?.let { f_2.performHapticClick(it) }
        // Runs in the fragment's lifecycleScope, so the reload is cancelled when the fragment is
        // destroyed, not when its view is.
        lifecycleScope.launch {
          serverViewModel.reloadServers()
        }
      }
    }

    // Setup back press handling
    backPressedCallback = activity?.onBackPressedDispatcher?.addCallback(this) {
      // A back press first closes an open action mode, whose onDestroyActionMode then disables
      // this callback. Without an open mode, the press dismisses the sheet. Registering with this
      // fragment as owner removes the callback when the fragment is destroyed.
      if (actionMode != null) {
        actionMode?.finish()
      } else {
        dismiss()
      }
    }?.apply { isEnabled = true }

    advancedProtectionManager.setupAdvancedProtectionConnectButton()
    categoryManager.setupCancelButtons()
    advancedProtectionManager.setupAdvancedProtectionSecuritySwitchUI()
    advancedProtectionManager.updateVpnConnectionOnAdvancedSecuritySwitch()
  }

  /**
   * Safe context getter with fallback to application context
   */
  private fun safeContext(): Context {
    // Prefers the fragment context, then the activity, then the injected application context, so
    // callers never receive null.
    return context ?: activity ?: applicationContext
  }

  /**
   * Cleans up all resources and references
   */
  private fun cleanupResources() {
    // Called from both onDestroyView and onDestroy, so it can run twice. The null-safe steps
    // become no-ops on the second pass. An exception from any step skips the steps after it and is
    // only logged.
    try {
      advancedProtectionManager.cleanup()
      serverListManager.cleanup()

      // Clean up binding reference
      binding = null

      // Finish action mode if active
      actionMode?.finish()
      // Finishing the mode runs onDestroyActionMode, which also clears the checked positions. This
      // assignment covers the case where no mode was open.
      actionMode = null

      // Remove back press callback
      backPressedCallback?.remove()
      backPressedCallback = null

      // Clear product list reference
      subscriptionProductsList = emptyList()

      // Clear search queries
      searchManager.clearSearchQuery()

      // Clear listener references
      dismissListener = null

    } catch (e: Exception) {
      f_2.logDebug(this, "Error during cleanup: ${e.message}")
    }
  }

  /**
   * Checks if VPN is currently active
   */
  private fun isVpnActive(): Boolean {
    // Reports true only when a backend exists, it has an active tunnel, and that tunnel's state is
    // UP. Any missing piece or any other state leaves the result false.
    val tunnelManager = Application.get().backend
    var vpnIsOn = false

    tunnelManager?.let { manager ->
      manager.activeTunnel?.let { activeTunnel ->
        val state = manager.getState(activeTunnel)
        vpnIsOn = state == TunnelState.UP
      }
    }

    f_2.logDebug(this, "customCheckVpnConnection: $vpnIsOn")
    return vpnIsOn
  }

  /** Runs [action]; a failure (e.g. the view or nav host already gone) is only logged. */
  private fun safeExecute(action: () -> Unit) {
    try {
      action()
    } catch (e: Exception) {
      // Only Exception is caught; Errors still propagate.
      f_2.logError(this, e)
    }
  }

  /**
   * Navigation helper for home screen with safe error handling
   */
  private fun navigateToHomeScreen() {
    // Pops back to the connection screen and keeps it (inclusive is false), unless it is already
    // the current destination. If findNavController throws because the fragment has left its host,
    // safeExecute catches it.
    safeExecute(
      action = {
        findNavController().let { navController ->
          val currentDest = navController.currentDestination
          if (currentDest?.id != R.id.vpnConnectionFragment) {
            // If vpnConnectionFragment is not on the back stack, popBackStack returns false and
            // nothing changes.
            navController.popBackStack(R.id.vpnConnectionFragment, false)
          }
        }
      }
    )
  }

  /**
   * UI event handler for tunnel deletion completion
   */
  internal fun onTunnelDeletionFinished(count: Int, throwable: Throwable?) {
    // Uses the application when the fragment has lost its activity, so the plural strings can
    // still be resolved.
    val activity = activity ?: Application.get()
    val message = if (throwable == null) {
      // count picks the plural form and is also the format argument, so 3 yields the plural text
      // with 3 substituted.
      activity.resources.getQuantityString(R.plurals.delete_success, count, count)
    } else {
      val error = ErrorMessages.toUserMessage(throwable)
      // The user-facing error text is the second format argument, after count. The same message is
      // logged together with the throwable.
      activity.resources.getQuantityString(R.plurals.delete_error, count, count, error).also { errmsg ->
        Log.e("onTunnelDeletionFinished", errmsg, throwable)
      }
    }
    showSnackbar(message)
  }

  /**
   * Restores UI state from saved instance state
   */
  private fun restoreSavedState(savedInstanceState: Bundle?) {
    // Each saved position goes back through setItemChecked. When an activity is attached, the
    // first position restarts the action mode, so a restored selection reopens the contextual bar.
    savedInstanceState?.let { state ->
      state.getIntegerArrayList(CHECKED_ITEMS)?.forEach {
        actionModeListener.setItemChecked(it, true)
      }
    }
  }

  /**
   * Safe snackbar display with null checks
   */
  private fun showSnackbar(message: CharSequence, duration: Int = Snackbar.LENGTH_SHORT) {
    // Anchors the snackbar to the dialog window's decor view, so it shows over the sheet. With no
    // dialog or window, nothing is shown, and any exception is only logged.
    safeExecute(
      action = {
        dialog?.window?.decorView?.let { view ->
          Snackbar.make(view, message, duration).show()
        }
      }
    )
  }

  /**
   * Gets the list item view for a tunnel
   */
  internal fun viewForTunnel(tunnel: ObservableTunnel, tunnels: List<*>): MultiselectableRelativeLayout? {
    // Safe lookup without throwing on missing view
    val viewItem = view?.findViewById<RecyclerView>(R.id.rv_server_list)
      ?.findViewHolderForAdapterPosition(tunnels.indexOf(tunnel))?.itemView

    // Returns null when the row is not currently laid out or its view is not a
    // MultiselectableRelativeLayout, so callers must treat the result as optional.
    return viewItem as? MultiselectableRelativeLayout
  }

  private suspend fun checkInternetConnection() {
    val context: Context = context ?: Application.get()
    val currentNetworkState =
      withContext(Dispatchers.IO) { checkInternetConnectivity(context) }
    if (!currentNetworkState) {
      bottomSheetManager.hideServerLoadingProgress()
      showSnackbar(getString(R.string.no_internet_connection_check))
    } else {
      serverViewModel.fetchServers()
    }
  }

  /**
   * Checks positions 0 until the tunnel count, so 4 tunnels check 0 to 3. Each call redraws that
   * row and the title, and the first call may start the action mode. A missing tunnel manager
   * counts as zero tunnels.
   */
  private suspend fun ActionModeListener.setAllItemsChecked() {
    val tunnelCount: Int = Application.getTunnelManager()?.getTunnels()?.size ?: 0
    for (position in 0 until tunnelCount) {
      setItemChecked(position, true)
    }
  }

  /**
   * Sets the activated highlight on the new selection's row and clears it on the old one. Rows not
   * on screen are skipped, and nothing happens when there is no tunnel manager.
   */
  suspend fun updateSelectedTunnelViews(
    newTunnel: ObservableTunnel?,
    oldTunnel: ObservableTunnel?
  ) {
    val tunnels: ObservableSortedKeyedArrayList<String, ObservableTunnel> =
      Application.getTunnelManager()?.getTunnels() ?: return
    newTunnel?.let { viewForTunnel(it, tunnels)?.isActivated = true }
    oldTunnel?.let { viewForTunnel(it, tunnels)?.isActivated = false }
  }

  // ===== PUBLIC API =====

  /**
   * Show loading state
   */
  override fun showLoading() {
    // Shows the subscription loading indicator and blocks sheet interaction until dismissLoading
    // re-enables it.
    bottomSheetManager?.showSubscriptionLoading()
    bottomSheetManager?.disableBottomSheetInteraction()
  }

  /**
   * Hide loading state
   */
  override fun dismissLoading() {
    bottomSheetManager?.hideSubscriptionLoading()
    bottomSheetManager?.enableBottomSheetInteraction()
  }

  /**
   * Handle active subscription found
   */
  override fun onActiveSubscription(subscribedProducts: List<SubscriptionItem>) {
    // Each billing callback here runs its body only while the fragment is added and not detached;
    // otherwise it does nothing.
    if (isAdded && !isDetached) {
      f_2.logDebug(this,
        "VpnServerChangeFragment onActiveSubscription: ${(billingProvider as BillingProviderImpl)
          .getSubscriptionStatus()}"
      )
    }
  }

  /**
   * Handle purchase completion
   */
  override fun onPurchaseCompleted() {
    // Refreshes the provider's subscription state first. Then, only if both the manager's adapter
    // and the RecyclerView's adapter exist, it rereads the badge flag from shared preferences and
    // redraws the whole list.
    if (isAdded && !isDetached) {
      (billingProvider as BillingProviderImpl)
        .refreshSubscriptionState()

      showSnackbar(getString(R.string.subscription_activated_long), Snackbar.LENGTH_LONG)

      // Refresh server list adapter with the subscription state
      if (serverListManager.getTunnelAdapter() != null) {
        if (binding?.rvServerList?.adapter != null) {
          serverListManager.getTunnelAdapter()?.let { adapter ->
            adapter.hideSubscriptionBadges = sharedPreferenceManager.isSubscriptionActive
            adapter.notifyDataSetChanged()
          }
        }
      }
    }
  }

  /**
   * Handle no active subscription
   */
  fun noneActiveSubscription() {
  }

  /**
   * Handle billing errors
   */
  override fun onError(exception: Exception) {
    if (isAdded && !isDetached) {
      showSnackbar(exception.message.toString())
    }
  }

  /**
   * Handle products fetched from billing
   */
  override fun onProductsFetched(products: List<SubscriptionItem>) {
    // Kept only while attached; cleanupResources resets it to an empty list.
    if (isAdded && !isDetached) {
      subscriptionProductsList = products
    }
  }

  /**
   * Set the listener notified when the bottom sheet is dismissed
   */
  fun setOnDismissListener(listener: OnDismissListener) {
    // Only one listener is kept. A later call replaces the earlier one, and cleanupResources drops
    // it.
    dismissListener = listener
  }

  override fun onVPNConnectionStatusChanged(isOn: Boolean) {
  }

  /**
   * Save state for configuration changes
   */
  override fun onSaveInstanceState(savedInstanceState: Bundle) {
    super.onSaveInstanceState(savedInstanceState)

    // Saves the checked positions as an ArrayList copy under CHECKED_ITEMS, which
    // restoreSavedState reads back.
    savedInstanceState.putIntegerArrayList(CHECKED_ITEMS, actionModeListener.checkedItemsList())
  }

  /**
   * Handle selected tunnel changes
   */
  override fun onSelectedTunnelChanged(oldSelectedTunnel: ObservableTunnel?, newSelectedTunnel: ObservableTunnel?) {
    // Launched because updateSelectedTunnelViews suspends. The job is cancelled if the fragment is
    // destroyed first.
    lifecycleScope.launch {
      updateSelectedTunnelViews(newSelectedTunnel, oldSelectedTunnel)
    }
  }

  /**
   * Configure bottom sheet behavior and appearance
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Initialize all manager classes first
    initializeManagers()
    // Needs categoryManager, so it must follow initializeManagers. It receives whether the active
    // tunnel is currently UP.
    categoryManager.resetSpecialCategoriesToGlobal(isVpnActive())
    // Restore saved state after managers are initialized
    restoreSavedState(savedInstanceState)

    serverListManager.initializeObservers()

    bottomSheetManager.configureBottomSheetHeight()

    billingDialogHandler.initializeDialogManager()
    // initializeClickListener calls into advancedProtectionManager and categoryManager, so it also
    // depends on initializeManagers having run.
    initializeClickListener()
    searchManager.initializeSearch()
    categoryManager.setupCategorySelector()

    // Initialize VpnController UI layer
    // The activity owns the controller's scope, so a reconnect started from the sheet outlives it.
    vpnController.initialize(
      lifecycleOwner = requireActivity(),
      serverViewModelProvider = { serverViewModel }
    )

    (view.parent as? View)?.let { preParent ->
      preParent.layoutParams?.let {
        // Stretches the sheet's parent container to full height, so the sheet has room to expand
        // beyond its collapsed peek.
        it.height = ViewGroup.LayoutParams.MATCH_PARENT
      }
    }
    // Bottom sheet configuration
    dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
      BottomSheetBehavior.from(bottomSheet).apply {
        // isHideable lets the sheet be swiped away entirely.
        isHideable = true
        state = BottomSheetBehavior.STATE_COLLAPSED
        // The peek height is set in a runnable posted to the sheet view, and the collapsed state
        // is applied again so the new peek takes effect. For example, a 2400 px tall display gives
        // a 1440 px peek. Without a context, the default peek stays.
        context?.let { ctx ->
          bottomSheet.post {
            // Peek at 60% of the screen height
            peekHeight = (ctx.resources.displayMetrics.heightPixels * 0.6f).toInt()
            state = BottomSheetBehavior.STATE_COLLAPSED
          }
        }
      }
    }
    logAnalytics.track(
      eventName = "servers_dialog",
      data = mapOf("screen" to "displayed"),
      category = EventCategory.UI_INTERACTION
    )
  }

  /**
   * Handle dialog dismissal
   */
  override fun dismiss() {
    // dismiss() and onCancel log the same dismissed event and both notify the listener. The close
    // buttons and the back handler here call dismiss(); cancelling the dialog goes through
    // onCancel instead.
    logAnalytics.track(
      eventName = "servers_dialog",
      data = mapOf("button" to "dismissed"),
      category = EventCategory.UI_INTERACTION
    )
    super.dismiss()
    // Runs after super.dismiss(), so the listener is told once the dismissal has been requested.
    dismissListener?.onBottomSheetDismissed()
  }

  override fun onResume() {
    super.onResume()
  }

  /**
   * Handle dialog cancellation
   */
  override fun onCancel(dialog: DialogInterface) {
    logAnalytics.track(
      eventName = "servers_dialog",
      data = mapOf("button" to "dismissed"),
      category = EventCategory.UI_INTERACTION
    )
    super.onCancel(dialog)
    dismissListener?.onBottomSheetDismissed()
  }

  /**
   * Configure dialog style and behavior
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // DialogFragment needs setStyle before its dialog is built, which is why the call sits in
    // onCreate.
    setStyle(STYLE_NORMAL, R.style.TransparentBackgroundDialog)
  }

  /**
   * Inflate the layout and keep the binding
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = VpnCategoryBinding.inflate(inflater, container, false)
    // binding was assigned on the line above, so the non-null assertion cannot fail here.
    return binding!!.root
  }

  /**
   * Clean up UI resources and action mode
   */
  override fun onDestroyView() {
    // cleanupResources nulls the binding and removes callbacks but does not touch billing dialogs,
    // so those are cleaned up separately.
    super.onDestroyView()

    // Clean up all resources using centralized method
    cleanupResources()

    // Clean up dialogs
    billingDialogHandler.cleanUpDialogs()
  }

  /**
   * Final cleanup
   */
  override fun onDestroy() {
    // Repeats the cleanup. After onDestroyView has run, its null-safe steps do nothing.
    super.onDestroy()

    // Additional cleanup using centralized method
    cleanupResources()
  }

  /**
   * Interface for bottom sheet dismissal listener
   */
  interface OnDismissListener {
    fun onBottomSheetDismissed()
  }

  /**
   * Listener for action mode events and checkbox state changes
   */
  inner class ActionModeListener : ActionMode.Callback {
    /**
     * Set when the action mode is created and cleared when it is destroyed. updateTitle
     * dereferences it with !! whenever a mode exists.
     */
    private var resources: Resources? = null
    /**
     * Holds adapter positions, not tunnels. As a set it ignores duplicates, so checking a position
     * twice keeps a single entry.
     */
    val checkedItems: MutableCollection<Int> = HashSet()

    /**
     * Returns an ArrayList copy because Bundle.putIntegerArrayList takes that type.
     */
    fun checkedItemsList(): ArrayList<Int> = ArrayList(checkedItems)

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean =
      when (item.itemId) {
        // Copies the positions before clearing them, so the deletion works on a snapshot. It runs
        // in the activity's lifecycleScope so it can outlive this sheet. With no activity, the
        // click is still reported as handled.
        R.id.menu_action_delete -> {
          val activity = activity ?: return true
          val selectedTunnels = HashSet(checkedItems)

          // Delete the selected tunnels in the activity scope
          activity.lifecycleScope.launch { deleteCheckedTunnels(selectedTunnels) }
          checkedItems.clear()
          // Finishing the mode runs onDestroyActionMode, which disables back handling and redraws
          // the rows.
          mode.finish()
          true
        }

        R.id.menu_action_select_all -> {
          // Launched in the fragment's scope because setAllItemsChecked suspends.
          this@VpnServerChangeFragment.lifecycleScope.launch { setAllItemsChecked() }
          true
        }

        else -> false
      }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
      // Publishing the mode here lets setItemChecked and the back handler see that selection mode
      // is open.
      actionMode = mode
      // Re-enables back handling so the next press closes this mode instead of the sheet.
      backPressedCallback?.isEnabled = true
      getActivity()?.let { resources = it.resources }
      mode.menuInflater.inflate(R.menu.tunnel_list_action_mode, menu)
      // Redraws every row so each can show its selection-mode appearance.
      binding?.rvServerList?.adapter?.notifyDataSetChanged()
      return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
      // Reverses onCreateActionMode: back handling is disabled, the checked set is emptied and
      // every row is redrawn.
      actionMode = null
      backPressedCallback?.isEnabled = false
      resources = null
      checkedItems.clear()
      binding?.rvServerList?.adapter?.notifyDataSetChanged()
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
      updateTitle(mode)
      // Returns false because the menu itself is not changed; only the title is updated.
      return false
    }

    /**
     * Maps each checked position to the tunnel at that index, then deletes all of them
     * concurrently on the IO dispatcher and waits for every one. On success it reports the number
     * of results, so 3 positions give count 3. A failure in any deletion cancels its siblings
     * inside coroutineScope and is reported with count 0. With no tunnel manager, it returns
     * without reporting anything.
     */
    suspend fun CoroutineScope.deleteCheckedTunnels(copyCheckedItems: HashSet<Int>) {
      try {
        val tunnelCount = Application.getTunnelManager()?.getTunnels() ?: return
        val tunnels = ArrayList<ObservableTunnel>()
        for (position in copyCheckedItems) tunnels.add(tunnelCount[position])
        val futureResults: List<kotlin.Any?> = coroutineScope {
          val futures = tunnels.map { async(Dispatchers.IO) { it.deleteAsync() } }
          futures.awaitAll()
        }
        onTunnelDeletionFinished(futureResults.size, null)
      } catch (e: Throwable) {
        onTunnelDeletionFinished(0, e)
        // The user sees the error before it is recorded with the crash reporter.
        CrashReporter.getInstance().recordException(e)
      }
    }

    /**
     * Updates the set first, then keeps the action mode in step with it. The first checked
     * position starts a mode when an activity is attached, and unchecking the last one finishes
     * it. For example, checking 2 with nothing selected opens a mode titled for one item;
     * unchecking 2 afterwards closes it.
     */
    fun setItemChecked(position: Int, checked: Boolean) {
      if (checked) checkedItems.add(position) else checkedItems.remove(position)
      val adapter = binding?.rvServerList?.adapter
      if (actionMode == null && !checkedItems.isEmpty() && activity != null) {
        (activity as AppCompatActivity).startSupportActionMode(this)
      } else if (actionMode != null && checkedItems.isEmpty()) {
        actionMode!!.finish()
      }
      // Only the changed row is redrawn here.
      adapter?.notifyItemChanged(position)
      updateTitle(actionMode)
    }

    private fun updateTitle(mode: ActionMode?) {
      // Does nothing while no mode is open, for example when positions are restored before the
      // mode starts.
      if (mode == null) return
      val size = checkedItems.size
      if (size == 0) {
        mode.title = ""
      } else {
        // size picks the plural form and fills in the count, so 2 checked rows give the two-item
        // title.
        mode.title = resources!!.getQuantityString(R.plurals.delete_title, size, size)
      }
    }
  }

  companion object {
    /**
     * The Bundle key shared by onSaveInstanceState and restoreSavedState.
     */
    private const val CHECKED_ITEMS = "CHECKED_ITEMS"
    private const val TAG = "VpnServerChangeFragment"
  }
}

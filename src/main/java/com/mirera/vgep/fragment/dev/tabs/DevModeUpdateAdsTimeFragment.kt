/*
 * Developer settings screen that lets a tester toggle the remote config interval, ad timing and
 * server list mode, reset the daily free VPN quota behind a confirmation dialog, and view or copy
 * the device's Android ID. Switch changes go first into fields of the view model and are then all
 * written to its sharedPreferenceManager, after which a remote config fetch is forced. The quota
 * reset takes two steps: the button records a pending action and opens a dialog, and the dialog's
 * continue callback runs whichever action is pending. Switch states are loaded from preferences
 * before any change listeners are attached.
 */
package com.mirera.vgep.fragment.dev.tabs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.util.AppLogger
import com.mirera.vgep.util.pulse
import com.mirera.vpn.FreeVpnQuotaManager
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.DevModeUpdateAdsTimeBinding
import app.vpn.DialogManager
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.session.PreferencesViewModel

@AndroidEntryPoint
class DevModeUpdateAdsTimeFragment : Hilt_DevModeUpdateAdsTimeFragment() {

  /**
   * Scoped to this fragment; holds the pending values that applySettingsImmediately copies into
   * preferences.
   */
  private val devModeUpdateAdsTimeViewModel: PreferencesViewModel by viewModels()

  private lateinit var binding: DevModeUpdateAdsTimeBinding
  private var dialogManager: DialogManager? = null
  private var suppressTextWatcher = true

  @Inject lateinit var applicationContext: Context
  @Inject lateinit var remoteConfigManager: RemoteConfigManager
  @Inject lateinit var freeVpnQuotaManager: FreeVpnQuotaManager

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // Binding is lateinit and assigned here, so it must be set before any helper called from
    // onViewCreated touches it.
    binding = DevModeUpdateAdsTimeBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dismisses any open dialog and drops the manager, so no dialog stays up over a destroyed view
    // and its continue callback can no longer be reached through this fragment.
    cleanUpDialogManager()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Initial switch states are set inside initializeComponents before initializeListeners
    // attaches the change listeners, so loading saved values neither writes preferences back nor
    // triggers a config fetch.
    initializeComponents()
    initializeListeners()
    displayDeviceId()
    initializeCopyDeviceIdListener()
  }

  // Function to apply all pending settings from the view model to SharedPreferenceManager
  private fun applySettingsImmediately() {
    // Writes all six pending values on every toggle, not only the one that changed, so preferences
    // match the view model as a whole after each change.
    devModeUpdateAdsTimeViewModel.apply {
      sharedPreferenceManager.apply {
        setIsDevConfigIntervalEnabled(hasShownPrompt)
        setIsDevAdsTimeEnabled(hasRequestedReview)
        setDevRewardAdTime(launchThreshold)
        setDevInterstitialAdTime(promptIntervalDays)
        setDevGraceAdTime(maxPromptCount)
        setServerListMode(promptCount)
      }
    }

    // The forced fetch waits until the view lifecycle is at least started and is cancelled along
    // with the view.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      remoteConfigManager.forceFetchAndActivateConfig()
    }
  }

  // Enable text watchers
  private fun enableTextWatchers() {
    suppressTextWatcher = false
  }

  private fun initializeComponents() {
    setupEdgeToEdgeInsets()
    enableTextWatchers()
    setupInitialUIComponentsState()

    initializeDialogManager()
    initializeDialogManagerCallbacks()
  }

  private fun initializeCopyDeviceIdListener() {
    binding.btnCopyDeviceId.setOnClickListener(::onCopyDeviceIdClick)
  }

  private fun initializeDialogManager() {
    // Falls back from the fragment's context to its activity and then to the injected application
    // context, so a manager is still built if the first two are null.
    dialogManager = DialogManager(context ?: activity ?: applicationContext)
  }

  private fun initializeDialogManagerCallbacks() {
    // The dialog's continue button routes here; which work runs is decided by pendingDialogAction
    // at click time.
    dialogManager?.onLogout = ::handleImportantInformationOnContinueClick
  }

  private fun initializeListeners() {
    binding.configIntervalSwitch.setOnCheckedChangeListener(::onConfigIntervalToggled)

    binding.adsTimeSwitch.setOnCheckedChangeListener(::onAdsTimeToggled)

    binding.serverListSwitch.setOnCheckedChangeListener(::onServerListToggled)

    binding.btnResetQuota.setOnClickListener(::onResetQuotaClick)
  }

  private fun onConfigIntervalToggled(buttonView: CompoundButton, isChecked: Boolean) {
    handleConfigIntervalOnCheckedChangeListener(isChecked)
    // Each toggle updates one view model field and then persists all of them.
    applySettingsImmediately()
  }

  private fun onAdsTimeToggled(buttonView: CompoundButton, isChecked: Boolean) {
    handleAdsTimeToggleOnCheckedChangeListener(isChecked)
    applySettingsImmediately()
  }

  private fun onServerListToggled(buttonView: CompoundButton, isChecked: Boolean) {
    handleServerListToggleOnCheckedChangeListener(isChecked)
    applySettingsImmediately()
  }

  private fun onResetQuotaClick(view: View) {
    handleResetQuotaOnClick()
  }

  private fun onCopyDeviceIdClick(view: View) {
    binding.btnCopyDeviceId.pulse()
    copyDeviceIdToClipboard()
  }

  // When ads time toggle switch changed,
  private fun handleAdsTimeToggleOnCheckedChangeListener(isChecked: Boolean) {
    devModeUpdateAdsTimeViewModel.hasRequestedReview = isChecked
  }

  // When config interval toggle switch changed,
  private fun handleConfigIntervalOnCheckedChangeListener(isChecked: Boolean) {
    devModeUpdateAdsTimeViewModel.hasShownPrompt = isChecked
  }

  // Handle the result when continue is clicked in important information dialog
  fun handleImportantInformationOnContinueClick() {
    AppLogger.log(this@DevModeUpdateAdsTimeFragment, "$TAG continue dialog click!")

    // Only RESET_QUOTA does work; NONE, as on a continue click with no reset requested, is only
    // logged.
    when (pendingDialogAction) {
      DialogAction.RESET_QUOTA -> {
        // The reset runs in the view's lifecycle scope, so it is cancelled if the view is
        // destroyed before it finishes.
        viewLifecycleOwner.lifecycleScope.launch { freeVpnQuotaManager.resetDailyQuota() }
      }
      else -> {
        AppLogger.log(
          this@DevModeUpdateAdsTimeFragment,
          "$TAG Invalid pending dialog action: $pendingDialogAction",
        )
      }
    }

    // Clear pending action
    pendingDialogAction = DialogAction.NONE
  }

  private fun handleResetQuotaOnClick() {
    binding.btnResetQuota.pulse()

    // Set pending action based on button clicked
    pendingDialogAction = DialogAction.RESET_QUOTA
    dialogManager?.showImportantInformationDialog(
      titleText = "Reset Daily Quota",
      descriptionText = "This will reset today's VPN usage quota for testing purposes. Continue?",
      btnText = "Reset Quota",
    )
  }

  // When server list mode toggle switch changed,
  private fun handleServerListToggleOnCheckedChangeListener(isChecked: Boolean) {
    // Set to one if true, otherwise set to zero
    devModeUpdateAdsTimeViewModel.promptCount = if (isChecked) 1 else 0
    // The mode is stored as 1 for on and 0 for off; applySettingsImmediately then writes the same
    // value again from promptCount.
    devModeUpdateAdsTimeViewModel.sharedPreferenceManager.setServerListMode(
      if (isChecked) 1 else 0
    )
  }

  enum class DialogAction {
    NONE,
    RESET_QUOTA,
  }

  /**
   * Set by handleResetQuotaOnClick and put back to NONE after each continue click, so one continue
   * click acts on at most one request.
   */
  private var pendingDialogAction = DialogAction.NONE

  private fun cleanUpDialogManager() {
    dialogManager?.dismissAllDialogs()
    dialogManager = null
  }

  /** Copy device ID to clipboard */
  private fun copyDeviceIdToClipboard() {
    // Any exception while reading the text or using the clipboard service is logged and reported
    // with a toast instead of propagating.
    try {
      val deviceId = binding.deviceIdValue.text.toString()
      // Rejects empty text and the two placeholder strings, including the error text
      // displayDeviceId writes, so only an ID read from the system reaches the clipboard.
      if (deviceId.isNotEmpty() && deviceId != "Loading..." && deviceId != "Error loading device ID"
      ) {
        val clipboard =
          requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Device ID", deviceId)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireContext(), "Device ID copied to clipboard", Toast.LENGTH_SHORT)
          .show()
        AppLogger.log(
          this@DevModeUpdateAdsTimeFragment,
          "$TAG Device ID copied to clipboard: $deviceId",
        )
      } else {
        Toast.makeText(requireContext(), "No valid device ID to copy", Toast.LENGTH_SHORT).show()
        AppLogger.log(this@DevModeUpdateAdsTimeFragment, "$TAG Cannot copy invalid device ID")
      }
    } catch (e: Exception) {
      AppLogger.log(
        this@DevModeUpdateAdsTimeFragment,
        "$TAG Error copying device ID to clipboard: ${e.message}",
      )
      Toast.makeText(requireContext(), "Failed to copy device ID", Toast.LENGTH_SHORT).show()
    }
  }

  /** Display device ID */
  private fun displayDeviceId() {
    try {
      // ANDROID_ID is read again each time the view is created; on any exception the field shows
      // the error placeholder, which copyDeviceIdToClipboard refuses to copy.
      val deviceId =
        Settings.Secure.getString(
          requireContext().contentResolver,
          Settings.Secure.ANDROID_ID,
        )
      binding.deviceIdValue.setText(deviceId)
      AppLogger.log(
        this@DevModeUpdateAdsTimeFragment,
        "$TAG Device ID displayed: $deviceId",
      )
    } catch (e: Exception) {
      AppLogger.log(
        this@DevModeUpdateAdsTimeFragment,
        "$TAG Error getting device ID: ${e.message}",
      )
      binding.deviceIdValue.setText("Error loading device ID")
    }
  }

  private val TAG: String = "Mirera/ui/DevModeUpdateAdsTime"

  // Pads the bottom of the view by the system bar insets.
  private fun applyBottomInsetPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    // Replaces left, top and right padding with 0 and sets only the bottom to the system bar
    // height, e.g. a 48 px navigation bar gives 48 px bottom padding; the insets are returned
    // unconsumed.
    v.setPadding(0, 0, 0, systemBars.bottom)
    return insets
  }

  private fun setupEdgeToEdgeInsets() {
    ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyBottomInsetPadding)
  }

  private fun setupInitialUIComponentsState() {
    binding.configIntervalSwitch.isChecked =
      devModeUpdateAdsTimeViewModel.sharedPreferenceManager.isDevConfigIntervalEnabled

    binding.adsTimeSwitch.isChecked =
      devModeUpdateAdsTimeViewModel.sharedPreferenceManager.isDevAdsTimeEnabled

    val serverListModeValue =
      devModeUpdateAdsTimeViewModel.sharedPreferenceManager.getServerListMode()

    binding.serverListSwitch.isChecked =
      if (serverListModeValue == 0 || serverListModeValue != 1) false else true
  }
}

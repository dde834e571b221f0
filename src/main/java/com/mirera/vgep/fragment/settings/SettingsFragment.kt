/*
 * Builds the settings screen and sends every row tap to a handler in the companion object.
 * onCreateView inflates the binding, reads SharedPreferenceManager and wires each row to a
 * SettingsFragmentClickListener or SettingsClickListener that carries a kind number. The companion
 * handlers take the fragment as f, reach its private members and act on its shared state. Results
 * that arrive later come back through SettingsFragmentFunction: the parental gate answer, the
 * developer password, the consent callbacks and the back press. The developer-tap window timers
 * run through SettingsFragmentRunnable. Many of the shown and logged texts come from the
 * encodedData table at the end of the companion.
 */
package com.mirera.vgep.fragment.settings

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.ads.ConsentManager
import app.analytics.AnalyticsTracker
import app.vpn.InAppReviewHelper
import com.bumptech.glide.f_2
import com.google.android.material.snackbar.Snackbar
import com.google.android.ump.FormError
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.R
import com.mirera.vgep.activity.StringDecoder
import com.mirera.vgep.activity.StringHelper
import com.mirera.vgep.activity.SubscriptionActivity
import com.mirera.vgep.databinding.FragmentSettingsBinding
import com.mirera.vgep.util.safeReturn
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The settings tab: one row per setting, help page, account and about entry. Rows dispatch through
 * [SettingsFragmentClickListener] (kinds 0-25) and [SettingsClickListener] to the handlers of the
 * companion; texts of the older rows come from the encoded table below.
 */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {

    /* ---------- View Binding ---------- */
    private var binding: FragmentSettingsBinding? = null

    /**
     * Hilt fills this field before the view exists. logRow is its only user here, so every
     * analytics event from this screen goes out as a bundle with one string parameter.
     */
    @Inject
    lateinit var logAnalytics: AnalyticsTracker

    /**
     * Read only for devToolConfig. Both the tap gate in onDevModeActivationClick and the password
     * check in onDevPasswordSubmitted consult it when they run.
     */
    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    /**
     * Assigned in onCreateView before any setup step. Companion handlers read it through f, which
     * works because rows only receive clicks after onCreateView has assigned it.
     */
    private lateinit var sharedPreferenceManager: SharedPreferenceManager

    // Hidden developer entry: taps on the version text, counted in two timed windows.
    private val tapHandler = Handler(Looper.getMainLooper())
    /**
     * Taps counted in the current window. A count of 0 is what makes the next tap start a new
     * window timer.
     */
    private var devTapCount = 0
    /**
     * Stays 0 while the first window is counted and becomes 1 for the second. It returns to 0 when
     * the password dialog opens, or in onSecondTapWindowExpired when a window runs out.
     */
    private var devTapStage = 0
    /**
     * Set only by a correct password in onDevPasswordSubmitted and never cleared here. As a
     * fragment field it outlives a view rebuild, so setupGeneralList shows the developer row again
     * on the next onCreateView.
     */
    private var devModeUnlocked = false

    /**
     * The steps run in this order because setupGeneralList and setupAboutList return early without
     * a binding, and setupGeneralList and handleGoProPromotionBanner read sharedPreferenceManager,
     * so both must be assigned first.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        // Every later use of the binding goes through this nullable field, which onDestroyView
        // clears.
        binding = FragmentSettingsBinding.bind(view)
        // requireContext() succeeds here because onCreateView only runs while the fragment is
        // attached.
        sharedPreferenceManager = SharedPreferenceManager.getInstance(requireContext())
        setupGeneralList()
        setupAboutList()
        handleGoProPromotionBanner()
        setAppVersion()
        // Non-null, because binding was assigned above and nothing in between clears it.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered against viewLifecycleOwner, so the callback is removed with the view and a
        // rebuilt view registers a fresh, enabled one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Inside the lambda, this is the OnBackPressedCallback, so the fragment is named with
            // a label. The callback itself is passed on with kind 2 so it can be disabled before
            // the press is re-dispatched.
            SettingsFragmentFunction(this@SettingsFragment, 2).invoke(this)
        }
        // Runs here rather than in onCreateView because it needs viewLifecycleOwner and the
        // navigation back stack entry.
        observeVoiceVerification()
    }

    /** The answer of the parental-control gate (WhoUsingTheApp or its PIN), left on this entry. */
    private fun observeVoiceVerification() {
        // While this view is created, the current entry is the settings destination's own, which
        // is where the gate leaves its answer. With no entry, nothing is observed.
        val savedStateHandle = findNavController().currentBackStackEntry?.savedStateHandle ?: return
        // LiveData hands its stored value to a new observer, so an answer left while the view was
        // being rebuilt still arrives.
        savedStateHandle.getLiveData<Boolean>("who_using_app_verified").observe(viewLifecycleOwner) { verified ->
            if (verified == true) {
                // The flag is removed before acting, so the same verification does not navigate
                // again when the view is recreated.
                savedStateHandle.remove<Boolean>("who_using_app_verified")
                // A true flag without a role ends handling with no navigation. The flag is already
                // gone, so it is not retried.
                val role = savedStateHandle.remove<String>("who_using_app_verified_role") ?: return@observe
                // The role goes on to the voice-result handling, which compares it
                // case-insensitively with parent.
                SettingsFragmentFunction(this, 0).invoke(role)
            }
        }
    }

    /**
     * Only hides, never shows. When the active product id matches neither of the two table
     * entries, the banner keeps its layout visibility. Both checks run, and each match logs the id
     * before hiding.
     */
    private fun handleGoProPromotionBanner() {
        if (sharedPreferenceManager.activeSubscriptionProductId == StringUnpacker.unpack(encodedData, 23, 24, 1589)) {
            f_2.logDebug(this, StringHelper.build(encodedData, 47, 30, 1463) + sharedPreferenceManager.activeSubscriptionProductId)
            binding?.cardGoProContainerLayoutSettings?.visibility = View.GONE
        }
        if (sharedPreferenceManager.activeSubscriptionProductId == StringHelper.build(encodedData, 77, 30, 560)) {
            f_2.logDebug(this, StringUnpacker.unpack(encodedData, 107, 37, 1196) + sharedPreferenceManager.activeSubscriptionProductId)
            binding?.cardGoProContainerLayoutSettings?.visibility = View.GONE
        }
    }

    /* --------------------------- general list --------------------------- */
    private fun setupGeneralList() {
        // Returns quietly without a binding, which leaves every row unwired.
        val b = binding ?: return
        // IP info and AdMob test stay hidden; the developer row shows once unlocked.
        b.clWhatIsMyIpContainer.visibility = View.GONE
        b.clAdmobTestContainer.visibility = View.GONE
        // Read only when the view is built. For the view already on screen, onDevPasswordSubmitted
        // shows the row itself.
        b.clMenuDevMode.visibility = if (devModeUnlocked) View.VISIBLE else View.GONE
        // Decided once, when the view is created: subscribers manage their plan, others go PRO.
        if (sharedPreferenceManager.getIsSubscriptionActive()) {
            b.tvRemoveAdsText.text = StringHelper.build(encodedData, 246, 20, 2286)
            // The same row gets a different kind in each branch, so its text and its action always
            // change together.
            b.clMenuRemoveAdsContainerSettings.setOnClickListener(SettingsFragmentClickListener(this, 11))
        } else {
            b.tvRemoveAdsText.text = StringUnpacker.unpack(encodedData, 266, 10, 1126)
            b.clMenuRemoveAdsContainerSettings.setOnClickListener(SettingsFragmentClickListener(this, 12))
        }
        // The banner skips the kind dispatch and calls onGoProBannerClick directly, which opens
        // the subscription screen without logging an analytics event.
        b.cardGoProContainerLayoutSettings.setOnClickListener { view -> onGoProBannerClick(view) }
        // Kinds 0 to 21 here and 22 to 25 in setupAboutList form one numbering for
        // SettingsFragmentClickListener, each number used once. A new row needs a number no other
        // row uses.
        b.clMenuAdPreferences.setOnClickListener(SettingsFragmentClickListener(this, 0))
        b.clMenuManageSubscription.setOnClickListener(SettingsFragmentClickListener(this, 1))
        // Listeners are attached to the IP info and AdMob test rows even though they were hidden
        // above, so these rows take no taps until they are made visible.
        b.clWhatIsMyIpContainer.setOnClickListener(SettingsFragmentClickListener(this, 2))
        b.clAdmobTestContainer.setOnClickListener(SettingsFragmentClickListener(this, 3))
        b.clMenuProxySetting.setOnClickListener(SettingsFragmentClickListener(this, 4))
        b.clMenuQrCode.setOnClickListener(SettingsFragmentClickListener(this, 5))
        b.clMenuAdBlocker.setOnClickListener(SettingsFragmentClickListener(this, 6))
        b.clMenuReferAndEarn.setOnClickListener(SettingsFragmentClickListener(this, 7))
        b.clMenuProfile.setOnClickListener(SettingsFragmentClickListener(this, 8))
        b.clMenuProxyServer.setOnClickListener(SettingsFragmentClickListener(this, 9))
        b.clMenuParentalControl.setOnClickListener(SettingsFragmentClickListener(this, 10))
        b.clMenuKillSwitch.setOnClickListener(SettingsFragmentClickListener(this, 13))
        b.clFaqContainer.setOnClickListener(SettingsFragmentClickListener(this, 14))
        b.clMenuLanguageSettings.setOnClickListener(SettingsFragmentClickListener(this, 15))
        b.clMenuMalwareScanner.setOnClickListener(SettingsFragmentClickListener(this, 16))
        // Even if this row were visible, tapping it does nothing until devModeUnlocked is set.
        b.clMenuDevMode.setOnClickListener(SettingsFragmentClickListener(this, 17))
        b.clMenuFraudDetection.setOnClickListener(SettingsFragmentClickListener(this, 18))
        b.clTroubleShootContainer.setOnClickListener(SettingsFragmentClickListener(this, 19))
        b.clHowToUseContainer.setOnClickListener(SettingsFragmentClickListener(this, 20))
        // The version text doubles as the hidden developer entry, whose taps
        // onDevModeActivationClick counts.
        b.tvAppVersion.setOnClickListener(SettingsFragmentClickListener(this, 21))
    }

    /* ---------------------------- about list ---------------------------- */
    private fun setupAboutList() {
        val b = binding ?: return
        b.clMenuPrivacyPolicyContainerSettings.setOnClickListener(SettingsFragmentClickListener(this, 22))
        b.clTermsOfUseContainerSettings.setOnClickListener(SettingsFragmentClickListener(this, 23))
        b.clMenuShareAppContainerSettings.setOnClickListener(SettingsFragmentClickListener(this, 24))
        b.clMenuPrivacyOptions.setOnClickListener(SettingsFragmentClickListener(this, 25))
        // Rate us and app update go through SettingsClickListener, which also carries
        // parentFragmentManager. Its kinds 1 and 0 are numbered separately from the row kinds.
        b.clMenuRateUsContainerSettings.setOnClickListener(SettingsClickListener(this, parentFragmentManager, 1))
        b.clMenuAppUpdate.setOnClickListener(SettingsClickListener(this, parentFragmentManager, 0))
    }

    private fun showSnackbar(message: CharSequence) {
        try {
            // safeReturn is tried first with the fragment's view, and the binding root is the
            // fallback. Any failure here, including a null binding after onDestroyView, is logged
            // rather than thrown, so late callbacks do not crash at this point.
            val snackbarView = safeReturn { view } ?: binding!!.root
            Snackbar.make(snackbarView, message, Snackbar.LENGTH_LONG).show()
        } catch (e: Exception) {
            f_2.logDebug(this, StringRestorer.restore(encodedData, 1107, 22, 2296) + e.message)
        }
    }

    /* ------------------------ version TextView ------------------------- */
    private fun setAppVersion() {
        try {
            // The text and its fallback both come from the table. Any exception while building or
            // setting the first text shows the fallback and logs the message.
            binding?.tvAppVersion?.text = StringDecoder.decode(encodedData, 144, 30, 3127)
        } catch (e: Exception) {
            binding?.tvAppVersion?.text = StringDecoder.decode(encodedData, 174, 20, 2040)
            f_2.logDebug(this, StringRestorer.restore(encodedData, 194, 29, 1553) + e.message)
        }
    }

    private fun logRow(paramKey: String, paramValue: String, eventName: String) {
        // Every event carries exactly one string parameter. Callers pass the key, the value and
        // the event name, in that order.
        logAnalytics.logEvent(eventName, Bundle().apply { putString(paramKey, paramValue) })
    }

    /**
     * Failures, such as an action not defined from the current destination after a quick double
     * tap, are logged and dropped. Callers carry on and still log their analytics.
     */
    private fun navigate(directions: NavDirections) {
        try {
            findNavController().navigate(directions)
        } catch (e: Exception) {
            f_2.logDebug(this, "Mirera/SettingsFragment navigation failed: ${e.message}")
        }
    }

    /**
     * Public entry to the subscription screen with a fixed from extra. Nothing happens while the
     * fragment is detached.
     */
    fun navigateToSubscriptionActivity() {
        activity?.let {
            // The extra here is a plain literal, while the banner and the GO PRO row build their
            // extras from the table.
            startActivity(Intent(it, SubscriptionActivity::class.java).putExtra("from", "SETTINGS SCREEN"))
        }
    }

    /**
     * Starts an activity of this app by its manifest name, so the hub does not depend on the
     * activity classes being built; a missing one shows a snackbar instead of crashing.
     */
    private fun startActivityNamed(className: String) {
        // Only ActivityNotFoundException is caught. Its message is shown in a snackbar, or the
        // class name when the message is null.
        try {
            startActivity(Intent().setClassName(requireContext(), className))
        } catch (e: ActivityNotFoundException) {
            showSnackbar(e.message ?: className)
        }
    }

    /**
     * Any failure to start the activity, not only a missing handler, shows the caller's failure
     * text.
     */
    private fun openUrl(action: String, url: String, failureText: String) {
        try {
            startActivity(Intent(action, Uri.parse(url)))
        } catch (e: Exception) {
            showSnackbar(failureText)
        }
    }

    /**
     * Returns silently when detached. OK hands the typed text to SettingsFragmentFunction as kind
     * 1 for the password check. Cancel closes the dialog with no other effect; the tap stage was
     * already reset to 0 before the dialog opened.
     */
    private fun showDevPasswordDialog() {
        val context = context ?: return
        val input = EditText(context).apply {
            // The password variation masks the typed characters.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.dev_mode_password_title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                SettingsFragmentFunction(this, 1).invoke(input.text.toString())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending tap-window timer so it cannot run after the view is gone. Clearing
        // binding next releases the destroyed view.
        tapHandler.removeCallbacksAndMessages(null)
        binding = null
    }


    /**
     * Same subscription launch as onGoProClick with its own table extras, but no analytics event
     * is logged.
     */
    private fun onGoProBannerClick(view: View) {
        f_2.performHapticClick(view)
        activity?.let {
            val intent = Intent(it, SubscriptionActivity::class.java)
            intent.putExtras(Bundle().apply {
                putString(StringRestorer.restore(encodedData, 472, 4, 2334), StringHelper.build(encodedData, 476, 15, 724))
            })
            startActivity(intent)
        }
    }

    companion object {
        /**
         * Taps needed in each of the two stages, so 5 per stage means 10 taps in all before the
         * password dialog opens.
         */
        private const val DEV_TAPS_PER_STAGE = 5
        /**
         * Length of each stage's window, which starts with its first tap: 5 taps must land within
         * 3000 ms.
         */
        private const val DEV_TAP_WINDOW_MS = 3000L

        /* ------------------------ rows (SettingsFragmentClickListener) ------------------------ */
        @JvmStatic
        fun onAdPreferencesClick(f: SettingsFragment, view: View) {
            // Returns when detached. Once ConsentManager reports the consent answer, it goes on to
            // SettingsFragmentFunction as kind 4.
            f_2.performHapticClick(view)
            val activity = f.activity ?: return
            ConsentManager.requestConsentInfo(activity, true) { SettingsFragmentFunction(f, 4).invoke(it) }
        }

        /**
         * Starts the activity by its manifest name, so a build without that activity shows a
         * snackbar instead.
         */
        @JvmStatic
        fun onManageSubscriptionClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.startActivityNamed("com.mirera.vgep.activity.ManageSubscriptionActivity")
        }

        /**
         * Reachable only if the hidden IP info row is made visible.
         */
        @JvmStatic
        fun onIpInfoClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(SettingsFragmentDirections.actionSettingsFragmentToIpInfoFragment())
        }

        /** The AdMob test screen is not part of this app version: the row stays hidden. */
        @JvmStatic
        fun onAdMobTestClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.startActivityNamed("com.mirera.vgep.activity.AdMobTestActivity")
        }

        /**
         * Like the other plain rows, a failed navigation here is only logged by navigate.
         */
        @JvmStatic
        fun onProxySettingClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(SettingsFragmentDirections.actionSettingsFragmentToProxySettingFragment())
        }

        @JvmStatic
        fun onQrCodeClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(SettingsFragmentDirections.actionSettingsFragmentToQrScannerDeviceLinkingFragment())
        }

        @JvmStatic
        fun onAdBlockerClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(SettingsFragmentDirections.actionSettingsFragmentToAdBlockerFragment())
        }

        /** Signed-in users see their referral dashboard, others the intro with sign-up and login. */
        @JvmStatic
        fun onReferAndEarnClick(f: SettingsFragment, view: View) {
            // An empty access token counts as not signed in.
            f_2.performHapticClick(view)
            f.navigate(
                if (f.sharedPreferenceManager.getAccessToken().isNotEmpty()) SettingsFragmentDirections.actionSettingsFragmentToReferralDashboardFragment()
                else SettingsFragmentDirections.actionSettingsFragmentToReferAndEarnIntroFragment()
            )
        }

        @JvmStatic
        fun onProfileClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(SettingsFragmentDirections.actionSettingsFragmentToProfileFragment())
        }

        @JvmStatic
        fun onProxyServerClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(SettingsFragmentDirections.actionSettingsFragmentToProxyServerFragment())
        }

        /**
         * With parental control on, the parent is identified first and the gate answers here
         * (onVoiceVerificationResult); before the parent's voice print is enrolled, the voice-print
         * flow opens; else parental control is set up.
         */
        @JvmStatic
        fun onParentalControlClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(
                when {
                    // Checked first, so the voice-print enrollment state only matters while
                    // parental control is off.
                    f.sharedPreferenceManager.isParentalControlEnabled -> SettingsFragmentDirections.actionSettingsFragmentToWhoUsingTheAppFragment(isLoginGate = false)
                    !f.sharedPreferenceManager.isVoicePrintEnrollmentCompleted -> SettingsFragmentDirections.actionSettingsFragmentToVoicePrintFragment()
                    else -> SettingsFragmentDirections.actionSettingsFragmentToEnableParentalControlFragment()
                }
            )
        }

        @JvmStatic
        fun onRemoveAdsClick(f: SettingsFragment, view: View) {
            // The prefix is fetched before the haptic feedback and the logs. The event is logged
            // before the start attempt, so it counts even when no activity handles the intent.
            val uriPrefix = StringDecoder.packageUriPrefix()
            f_2.performHapticClick(view)
            f_2.logDebug(f, StringRestorer.restore(encodedData, 305, 34, 3216))
            f.logRow(StringUnpacker.unpack(encodedData, 339, 6, 702), StringHelper.build(encodedData, 345, 19, 1546), StringRestorer.restore(encodedData, 364, 7, 2411))
            try {
                // The URI is the prefix joined with this app's package name. Only
                // ActivityNotFoundException is caught below.
                f.startActivity(Intent(StringDecoder.decode(encodedData, 371, 26, 3237), Uri.parse(uriPrefix + f.requireContext().packageName)))
            } catch (e: ActivityNotFoundException) {
                f.showSnackbar(StringDecoder.decode(encodedData, 397, 16, 832) + e.message)
            }
        }

        @JvmStatic
        fun onGoProClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            // Skipped while detached, but the analytics event after it is still logged.
            f.activity?.let {
                val intent = Intent(it, SubscriptionActivity::class.java)
                intent.putExtras(Bundle().apply {
                    putString(StringUnpacker.unpack(encodedData, 413, 4, 847), StringDecoder.decode(encodedData, 417, 15, 1438))
                })
                f.startActivity(intent)
            }
            f.logRow(StringUnpacker.unpack(encodedData, 432, 6, 561), StringUnpacker.unpack(encodedData, 438, 10, 668), StringUnpacker.unpack(encodedData, 448, 24, 1758))
        }

        @JvmStatic
        fun onKillSwitchClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(SettingsFragmentDirections.actionSettingsFragmentToKillSwitchFragment())
        }

        @JvmStatic
        fun onFaqClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(SettingsFragmentDirections.actionSettingsFragmentToFaqFragment())
            // Logged after navigate, which swallows failures, so the event fires whether or not
            // the FAQ screen opened.
            f.logRow(StringUnpacker.unpack(encodedData, 276, 6, 803), StringUnpacker.unpack(encodedData, 282, 5, 2791), StringRestorer.restore(encodedData, 287, 18, 1670))
        }

        @JvmStatic
        fun onLanguageSettingsClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(SettingsFragmentDirections.actionSettingsFragmentToLanguageSettingsFragment())
        }

        @JvmStatic
        fun onMalwareScannerClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(SettingsFragmentDirections.actionSettingsFragmentToMalwareStartFragment())
        }

        @JvmStatic
        fun onDevModeToggleClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            // Guards against taps before unlocking; the row is normally hidden until then.
            if (f.devModeUnlocked) f.navigate(SettingsFragmentDirections.actionSettingsFragmentToDevModeFragment())
        }

        @JvmStatic
        fun onFraudDetectionClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.startActivityNamed("com.mirera.vgep.activity.FraudDetectionActivity")
        }

        @JvmStatic
        fun onTroubleShootClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(SettingsFragmentDirections.actionSettingsFragmentToTroubleShootFragment())
        }

        @JvmStatic
        fun onHowToUseClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            f.navigate(SettingsFragmentDirections.actionSettingsFragmentToHowToUseFragment())
        }

        /**
         * Hidden entry on the version text: [DEV_TAPS_PER_STAGE] taps inside a first window, then as
         * many inside a second one, ask for the remote developer password. Only when the remote
         * config enables dev tools.
         */
        @JvmStatic
        fun onDevModeActivationClick(f: SettingsFragment, view: View) {
            // With dev tools disabled in the remote config, every tap is ignored and no timer
            // starts.
            if (!f.remoteConfigManager.devToolConfig.dev_tool_enabled) return
            if (f.devTapCount == 0) {
                // Only the first tap of a window posts the timer, and the runnable carries the
                // stage at that moment so its expiry resets the matching state.
                f.tapHandler.postDelayed(SettingsFragmentRunnable(f, f.devTapStage), DEV_TAP_WINDOW_MS)
            }
            // Example: taps 1 to 4 raise the count to 4 and return; tap 5 reaches 5, removes the
            // timer and resets the count to 0.
            f.devTapCount++
            if (f.devTapCount < DEV_TAPS_PER_STAGE) return
            // Clears every pending message on tapHandler, which this fragment uses only for the
            // tap windows.
            f.tapHandler.removeCallbacksAndMessages(null)
            f.devTapCount = 0
            // Completing the first stage only arms the second. Completing the second opens the
            // dialog and returns the stage to 0, so after a cancelled dialog the full 10 taps are
            // needed again.
            if (f.devTapStage == 0) {
                f.devTapStage = 1
            } else {
                f.devTapStage = 0
                f.showDevPasswordDialog()
            }
        }

        @JvmStatic
        fun onPrivacyPolicyClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            // The intent action, the URL and the failure text all come from the table. The event
            // below is logged whether or not the page opened.
            f.openUrl(StringUnpacker.unpack(encodedData, 491, 26, 1783), StringHelper.build(encodedData, 517, 20, 1472), StringHelper.build(encodedData, 537, 51, 512))
            f.logRow(StringUnpacker.unpack(encodedData, 588, 6, 2708), StringDecoder.decode(encodedData, 594, 14, 1008), StringDecoder.decode(encodedData, 608, 22, 2036))
        }

        @JvmStatic
        fun onTermsOfUseClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            // Same pattern as the privacy policy row, with its own table entries for the action,
            // URL, failure text and event.
            f.openUrl(StringRestorer.restore(encodedData, 929, 26, 2203), StringHelper.build(encodedData, 955, 51, 2525), StringUnpacker.unpack(encodedData, 1006, 51, 661))
            f.logRow(StringRestorer.restore(encodedData, 1057, 6, 1182), StringRestorer.restore(encodedData, 1063, 12, 1421), StringRestorer.restore(encodedData, 1075, 20, 1741))
        }

        @JvmStatic
        fun onShareAppClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            // Any exception from sharing shows the table's failure text. Nothing is shared while
            // detached, but the event is still logged.
            try {
                f.context?.let { f_2.shareAppLink(it) }
            } catch (e: Exception) {
                f.showSnackbar(StringUnpacker.unpack(encodedData, 846, 45, 624))
            }
            f.logRow(StringDecoder.decode(encodedData, 891, 6, 1127), StringUnpacker.unpack(encodedData, 897, 9, 3093), StringRestorer.restore(encodedData, 906, 23, 1189))
        }

        @JvmStatic
        fun onPrivacyOptionsClick(f: SettingsFragment, view: View) {
            f_2.performHapticClick(view)
            val activity = f.activity ?: return
            // The form result returns as kind 3, and only a non-null FormError produces a
            // snackbar.
            ConsentManager.showPrivacyOptionsForm(activity) { SettingsFragmentFunction(f, 3).invoke(it) }
        }

        /* ------------------------ SettingsClickListener ------------------------ */
        /** Opens the app's store page, where an available update is installed. */
        @JvmStatic
        fun onAppUpdateClick(f: SettingsFragment, fragmentManager: FragmentManager, view: View) {
            f_2.performHapticClick(view)
            val activity = f.activity ?: return
            // Uses the same action and URL-prefix table entries as the first fallback in
            // onRateUsClick, and the same failure text.
            val action = StringUnpacker.unpack(encodedData, 630, 26, 1283)
            try {
                activity.startActivity(Intent(action, Uri.parse(StringHelper.build(encodedData, 656, 20, 1924) + activity.packageName)))
            } catch (e: Exception) {
                f.showSnackbar(StringHelper.build(encodedData, 686, 53, 2766))
            }
        }

        /** Asks Play for the in-app review; the store page is the fallback. */
        @JvmStatic
        fun onRateUsClick(f: SettingsFragment, fragmentManager: FragmentManager, view: View) {
            f_2.performHapticClick(view)
            val activity = f.activity ?: return
            val action = StringUnpacker.unpack(encodedData, 630, 26, 1283)
            try {
                // Only an exception thrown while constructing InAppReviewHelper leads to the
                // store-page fallbacks below.
                InAppReviewHelper(activity)
            } catch (e: Exception) {
                try {
                    val intent = Intent(action, Uri.parse(StringHelper.build(encodedData, 656, 20, 1924) + activity.packageName))
                    // FLAG_ACTIVITY_NO_HISTORY | FLAG_ACTIVITY_NEW_DOCUMENT | FLAG_ACTIVITY_MULTIPLE_TASK
                    intent.addFlags(1208483840)
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // When no activity handles the first URI, this retries with a second URI
                    // prefix from the table and the same action.
                    activity.startActivity(Intent(action, Uri.parse(StringUnpacker.unpack(encodedData, 766, 46, 1615) + activity.packageName)))
                } catch (e: Exception) {
                    // Any other failure shows a short toast on the activity rather than a
                    // snackbar, and logs the message.
                    Toast.makeText(activity, StringHelper.build(encodedData, 686, 53, 2766), Toast.LENGTH_SHORT).show()
                    f_2.logDebug(f, StringRestorer.restore(encodedData, 739, 27, 1283) + e.message)
                }
            }
            // Reached on every path that does not throw, so each tap logs the event once.
            f.logRow(StringRestorer.restore(encodedData, 812, 6, 3065), StringRestorer.restore(encodedData, 818, 7, 2067), StringRestorer.restore(encodedData, 825, 21, 2418))
        }

        /* ------------------------ SettingsFragmentFunction ------------------------ */
        /** Result of the parent's voice check: a parent reaches the dashboard, others the PIN. */
        @JvmStatic
        fun onVoiceVerificationResult(f: SettingsFragment, role: String): Unit =
            f.navigate(
                if (role.equals("parent", ignoreCase = true)) SettingsFragmentDirections.actionSettingsFragmentToParentalControlDashboardFragment()
                else SettingsFragmentDirections.actionSettingsFragmentToParentPasswordFragment()
            )

        /** Developer tools open only for the password the remote config publishes (never blank). */
        @JvmStatic
        fun onDevPasswordSubmitted(f: SettingsFragment, password: String) {
            val config = f.remoteConfigManager.devToolConfig
            // All three conditions must hold, and the comparison is exact and case-sensitive. Any
            // mismatch shows the wrong-password snackbar and leaves the tap stage at 0.
            if (config.dev_tool_enabled && config.dev_tool_password.isNotEmpty() && password == config.dev_tool_password) {
                f.devModeUnlocked = true
                // setupGeneralList read devModeUnlocked when the view was built, so the row on
                // screen is shown here directly.
                f.binding?.clMenuDevMode?.visibility = View.VISIBLE
                f.navigate(SettingsFragmentDirections.actionSettingsFragmentToDevModeFragment())
            } else {
                f.showSnackbar(f.getString(R.string.dev_mode_wrong_password))
            }
        }

        /** Back on the settings tab returns to the VPN home when it is on the back stack. */
        @JvmStatic
        fun onBackPressedInView(f: SettingsFragment, callback: OnBackPressedCallback) {
            // popBackStack returns false when the VPN home is not on the back stack. The callback
            // is then disabled before re-dispatching, so the press reaches the next handler
            // instead of coming back here.
            if (!f.findNavController().popBackStack(R.id.vpnConnectionFragment, false)) {
                callback.isEnabled = false
                f.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

        @JvmStatic
        fun onPrivacyOptionsFormResult(f: SettingsFragment, error: FormError?) {
            // A null error means the form closed normally, and nothing is shown.
            error?.let { f.showSnackbar(it.message) }
        }

        @JvmStatic
        fun onAdConsentResult(f: SettingsFragment, canRequestAds: Boolean) {
            // Both outcomes show a snackbar; the Boolean only picks which message.
            f.showSnackbar(f.getString(if (canRequestAds) R.string.ad_preferences_updated else R.string.ad_preferences_unavailable))
        }

        /* ------------------------ SettingsFragmentRunnable ------------------------ */
        @JvmStatic
        fun onFirstTapWindowExpired(f: SettingsFragment) {
            // The stage is left as it is; only the count for the expired window is discarded.
            f.devTapCount = 0
        }

        @JvmStatic
        fun onSecondTapWindowExpired(f: SettingsFragment) {
            // Both are reset, so stalling in the second window means starting over from the first
            // stage.
            f.devTapCount = 0
            f.devTapStage = 0
        }

        /**
         * Read by all four string helpers throughout the file. Several argument triples recur in
         * more than one call, so changing the table affects every caller that reads it.
         */
        private val encodedData = shortArrayOf(2502, 2525, 2516, 2503, 2512, 2513, 2533, 2503, 2512, 2515, 2512, 2503, 2512,
            2523, 2518, 2512, 2552, 2516, 2523, 2516, 2514, 2512, 2503, 1612, 1616, 1620, 1607, 1625, 1612, 1642, 1606,
            1600, 1623, 1606, 1622, 1607, 1628, 1605, 1601, 1628, 1626, 1627, 1642, 1605, 1625, 1620, 1627, 1431, 1518,
            1522, 1526, 1509, 1531, 1518, 1431, 1508, 1506, 1525, 1508, 1524, 1509, 1534, 1511, 1507, 1534, 1528, 1529,
            1431, 1529, 1528, 1431, 1524, 1526, 1509, 1523, 1421, 1431, 594, 581, 605, 576, 597, 578, 541, 607, 598,
            598, 597, 578, 541, 585, 597, 593, 578, 604, 585, 541, 515, 512, 541, 607, 598, 598, 541, 606, 597, 583,
            1164, 1269, 1257, 1261, 1278, 1248, 1269, 1164, 1279, 1273, 1262, 1279, 1263, 1278, 1253, 1276, 1272, 1253,
            1251, 1250, 1164, 1262, 1273, 1249, 1276, 1257, 1278, 1164, 1250, 1251, 1164, 1263, 1261, 1278, 1256, 1174,
            1164, 3190, 3143, 3143, 3095, 3169, 3154, 3141, 3140, 3166, 3160, 3161, 3085, 3095, 3077, 3097, 3073, 3097,
            3076, 3095, 3103, 3189, 3138, 3166, 3163, 3155, 3095, 3077, 3073, 3076, 3102, 1977, 1928, 1928, 2008, 1966,
            1949, 1930, 1931, 1937, 1943, 1942, 1986, 2008, 1965, 1942, 1939, 1942, 1943, 1935, 1942, 1623, 1648, 1656,
            1661, 1652, 1653, 1585, 1637, 1662, 1585, 1655, 1652, 1637, 1650, 1657, 1585, 1648, 1633, 1633, 1585, 1639,
            1652, 1635, 1634, 1656, 1662, 1663, 1579, 1585, 2013, 1990, 1999, 2012, 1995, 1994, 2046, 2012, 1995, 1992,
            1995, 2012, 1995, 1984, 1997, 1995, 2019, 1999, 1984, 1999, 1993, 1995, 2012, 2211, 2191, 2176, 2191, 2185,
            2187, 2254, 2237, 2203, 2188, 2205, 2189, 2204, 2183, 2206, 2202, 2183, 2177, 2176, 2205, 1076, 1027, 1035,
            1033, 1040, 1027, 1094, 1063, 1026, 1045, 833, 854, 855, 855, 844, 845, 2721, 2726, 2742, 2752, 2708, 1781,
            1763, 1778, 1778, 1775, 1768, 1761, 1781, 1753, 1760, 1767, 1783, 1753, 1765, 1770, 1775, 1765, 1773, 3293,
            3313, 3326, 3313, 3319, 3317, 3248, 3299, 3301, 3314, 3299, 3315, 3298, 3321, 3296, 3300, 3321, 3327, 3326,
            3248, 3314, 3301, 3300, 3300, 3327, 3326, 3248, 3315, 3324, 3321, 3315, 3323, 3317, 3316, 732, 715, 714,
            714, 721, 720, 1639, 1643, 1636, 1643, 1645, 1647, 1578, 1657, 1663, 1640, 1657, 1641, 1656, 1635, 1658,
            1662, 1635, 1637, 1636, 2328, 2318, 2335, 2335, 2306, 2309, 2316, 3268, 3275, 3265, 3287, 3274, 3276, 3265,
            3211, 3276, 3275, 3281, 3264, 3275, 3281, 3211, 3268, 3270, 3281, 3276, 3274, 3275, 3211, 3315, 3308, 3296,
            3314, 773, 818, 818, 815, 818, 864, 815, 803, 803, 821, 818, 818, 805, 804, 890, 864, 809, 829, 800, 802,
            1485, 1499, 1482, 1482, 1495, 1488, 1497, 1485, 1470, 1485, 1501, 1484, 1499, 1499, 1488, 595, 580, 581,
            581, 606, 607, 718, 761, 753, 755, 746, 761, 700, 733, 760, 751, 1709, 1723, 1706, 1706, 1719, 1712, 1721,
            1709, 1665, 1708, 1723, 1715, 1713, 1704, 1723, 1727, 1722, 1709, 1665, 1725, 1714, 1719, 1725, 1717, 2424,
            2412, 2417, 2419, 647, 657, 640, 640, 669, 666, 659, 647, 756, 647, 663, 646, 657, 657, 666, 1686, 1689,
            1683, 1669, 1688, 1694, 1683, 1753, 1694, 1689, 1667, 1682, 1689, 1667, 1753, 1686, 1684, 1667, 1694, 1688,
            1689, 1753, 1697, 1726, 1714, 1696, 1448, 1460, 1460, 1456, 1530, 1519, 1519, 1447, 1455, 1518, 1453, 1465,
            1519, 1524, 1434, 1420, 1529, 1456, 1409, 1423, 581, 626, 626, 623, 626, 544, 591, 611, 611, 629, 626, 626,
            613, 612, 570, 544, 590, 623, 544, 577, 624, 624, 544, 577, 630, 609, 617, 620, 609, 610, 620, 613, 544,
            628, 623, 544, 591, 624, 613, 622, 544, 628, 616, 617, 627, 544, 620, 617, 622, 619, 558, 2806, 2785, 2784,
            2784, 2811, 2810, 928, 898, 921, 902, 913, 915, 905, 976, 928, 927, 924, 921, 915, 905, 1927, 1937, 1920,
            1920, 1949, 1946, 1939, 1927, 1963, 1924, 1926, 1949, 1922, 1941, 1943, 1933, 1963, 1943, 1944, 1949, 1943,
            1951, 1378, 1389, 1383, 1393, 1388, 1386, 1383, 1325, 1386, 1389, 1399, 1382, 1389, 1399, 1325, 1378, 1376,
            1399, 1386, 1388, 1389, 1325, 1365, 1354, 1350, 1364, 2025, 2021, 2038, 2031, 2017, 2032, 1982, 1963, 1963,
            2016, 2017, 2032, 2021, 2029, 2024, 2039, 1979, 2029, 2016, 1977, 353, 297, 309, 308, 302, 355, 2762, 2767,
            2778, 2767, 2701, 2721, 2747, 2722, 2730, 2720, 2793, 2746, 2798, 2721, 2750, 2731, 2720, 2798, 2746, 2726,
            2731, 2798, 2718, 2722, 2735, 2743, 2798, 2717, 2746, 2721, 2748, 2731, 2784, 2798, 2718, 2722, 2731, 2735,
            2749, 2731, 2798, 2746, 2748, 2743, 2798, 2735, 2729, 2735, 2727, 2720, 2798, 2722, 2735, 2746, 2731, 2748,
            2784, 1349, 1378, 1386, 1391, 1382, 1383, 1315, 1399, 1388, 1315, 1388, 1395, 1382, 1389, 1315, 1363, 1391,
            1378, 1402, 1315, 1360, 1399, 1388, 1393, 1382, 1337, 1315, 1575, 1595, 1595, 1599, 1596, 1653, 1632, 1632,
            1599, 1571, 1582, 1590, 1633, 1576, 1568, 1568, 1576, 1571, 1578, 1633, 1580, 1568, 1570, 1632, 1596, 1595,
            1568, 1597, 1578, 1632, 1582, 1599, 1599, 1596, 1632, 1579, 1578, 1595, 1582, 1574, 1571, 1596, 1648, 1574,
            1579, 1650, 2971, 2956, 2957, 2957, 2966, 2967, 2113, 2162, 2151, 2166, 2099, 2118, 2144, 2305, 2327, 2310,
            2310, 2331, 2332, 2325, 2305, 2349, 2304, 2323, 2310, 2327, 2311, 2305, 2349, 2321, 2334, 2331, 2321, 2329,
            547, 543, 541, 533, 516, 536, 537, 542, 535, 592, 551, 533, 542, 516, 592, 551, 514, 543, 542, 535, 606,
            592, 544, 540, 533, 529, 515, 533, 592, 548, 514, 521, 592, 561, 535, 529, 537, 542, 592, 572, 529, 516,
            533, 514, 593, 1029, 1042, 1043, 1043, 1032, 1033, 3142, 3197, 3188, 3175, 3184, 3125, 3156, 3173, 3173,
            1238, 1216, 1233, 1233, 1228, 1227, 1218, 1238, 1274, 1238, 1229, 1220, 1239, 1216, 1220, 1237, 1237, 1274,
            1222, 1225, 1228, 1222, 1230, 2298, 2293, 2303, 2281, 2292, 2290, 2303, 2229, 2290, 2293, 2287, 2302, 2293,
            2287, 2229, 2298, 2296, 2287, 2290, 2292, 2293, 2229, 2253, 2258, 2270, 2252, 2485, 2473, 2473, 2477, 2478,
            2535, 2546, 2546, 2477, 2481, 2492, 2468, 2547, 2490, 2482, 2482, 2490, 2481, 2488, 2547, 2494, 2482, 2480,
            2546, 2492, 2495, 2482, 2472, 2473, 2546, 2477, 2481, 2492, 2468, 2544, 2473, 2488, 2479, 2480, 2478, 2546,
            2484, 2483, 2489, 2488, 2469, 2547, 2485, 2473, 2480, 2481, 720, 743, 743, 762, 743, 693, 730, 758, 758,
            736, 743, 743, 752, 753, 687, 693, 731, 762, 693, 724, 741, 741, 693, 724, 739, 756, 764, 761, 756, 759,
            761, 752, 693, 737, 762, 693, 730, 741, 752, 763, 693, 737, 765, 764, 742, 693, 761, 764, 763, 766, 699,
            1276, 1259, 1258, 1258, 1265, 1264, 1497, 1512, 1535, 1504, 1534, 1453, 1474, 1515, 1453, 1496, 1534, 1512,
            1726, 1704, 1721, 1721, 1700, 1699, 1706, 1726, 1682, 1721, 1704, 1727, 1696, 1726, 1682, 1710, 1697, 1700,
            1710, 1702, 483, 481, 496, 470, 491, 491, 496, 428, 426, 426, 426, 429, 2264, 2187, 2198, 2201, 2203, 2195,
            2264, 2202, 2201, 2186, 2264, 2205, 2176, 2203, 2205, 2184, 2188, 2193, 2199, 2198, 2242, 2264, 1395, 1396,
            1404, 1398, 1403, 1390, 1407, 1384, 1435, 1471, 1445, 1445, 1471, 1464, 1457, 1526, 1444, 1459, 1447, 1443,
            1471, 1444, 1459, 1458, 1526, 1440, 1471, 1459, 1441, 1526, 1441, 1471, 1442, 1470, 1526, 1439, 1426, 1516,
            1526)
    }
}

/*
 * Lets the user switch voice print on or off and leads from there to parental control setup,
 * restriction settings and voice re-enrollment. The switch state is stored in
 * SharedPreferenceManager and decides whether the parental and restriction buttons are enabled,
 * while the label text follows the separate parental control preference. Both preferences are read
 * again in onResume, and the system back press and the back icon both lead to the settings
 * destination. The companion helpers do the actual navigation for the click bindings.
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

class VoicePrintDashboardFragment : Fragment() {
    /**
     * Set in onCreate, so it is ready before any view callback or companion helper reads it.
     */
    private lateinit var sharedPreferenceManager: SharedPreferenceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context is available in onCreate because the fragment is attached to its host by
        // then.
        sharedPreferenceManager = SharedPreferenceManager.getInstance(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_voice_print_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed and
        // is not added twice if the view is rebuilt.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            FragmentResultCallback(this@VoicePrintDashboardFragment, 3).invoke(this)
        }

        val switchVoicePrint = view.requireViewById<SwitchCompat>(R.id.switch_voice_print_enabled)
        val btnEnableParentalControl = view.requireViewById<View>(R.id.btn_enable_parental_control)
        val btnConfigureRestrictions = view.requireViewById<View>(R.id.btn_configure_restrictions)
        val tvEnableParental = view.requireViewById<TextView>(R.id.tv_enable_parental)

        // Initialize Switch & UI State
        switchVoicePrint.isChecked = sharedPreferenceManager.isVoicePrintEnabled
        // The change listener is attached only after this, so setting isChecked from the stored
        // value does not write it back to preferences.
        updateParentalButtonsUi(sharedPreferenceManager.isVoicePrintEnabled, btnEnableParentalControl, btnConfigureRestrictions, tvEnableParental)

        // Toggle Switch Logic
        switchVoicePrint.setOnCheckedChangeListener { _, isChecked ->
            sharedPreferenceManager.isVoicePrintEnabled = isChecked
            updateParentalButtonsUi(isChecked, btnEnableParentalControl, btnConfigureRestrictions, tvEnableParental)
        }

        // --- Click Bindings ---
        view.requireViewById<View>(R.id.iv_voice_print_dashboard_back).setOnClickListener(VoicePrintDashboardClickListener(this, 0))

        btnEnableParentalControl.setOnClickListener(VoicePrintDashboardClickListener(this, 1))

        btnConfigureRestrictions.setOnClickListener(VoicePrintDashboardClickListener(this, 2))

        view.requireViewById<View>(R.id.btn_re_enroll_voice).setOnClickListener(VoicePrintDashboardClickListener(this, 3))

    }

    /**
     * Returns to settings by reusing an existing back stack entry when there is one.
     */
    private fun navigateBackToSettings() {
        val navController = findNavController()
        // inclusive is false, so settings stays on the stack; popBackStack returns false when
        // settings is not on it at all.
        if (!navController.popBackStack(R.id.settingsFragment, false)) {
            // Settings isn't on the back stack, so navigate to it instead
            val popUpToId = navController.currentDestination?.id ?: -1
            navController.navigate(R.id.settingsFragment, null, NavOptions.Builder().setPopUpTo(popUpToId, true).build(), null)
        }
    }

    /**
     * enabled drives only the two buttons; the label depends on the parental control preference,
     * so it can change even while the buttons are disabled.
     */
    private fun updateParentalButtonsUi(enabled: Boolean, btnEnable: View, btnConfigure: View, tvEnable: TextView) {
        tvEnable.setText(if (sharedPreferenceManager.isParentalControlEnabled) {
            R.string.voice_print_go_to_dashboard
        } else {
            R.string.voice_print_enable_parental_control
        })
        // For example, with voice print off both buttons ignore taps and are drawn at half opacity
        // (0.5f); with it on they are fully opaque (1.0f).
        btnEnable.apply { isEnabled = enabled; alpha = if (enabled) 1.0f else 0.5f }
        btnConfigure.apply { isEnabled = enabled; alpha = if (enabled) 1.0f else 0.5f }
    }

    /**
     * Only the buttons and the label are refreshed here; the switch keeps whatever state it
     * already shows.
     */
    override fun onResume() {
        super.onResume()
        // view is null when onResume runs without a created view, and then nothing is updated.
        view?.let { v ->
            updateParentalButtonsUi(
                sharedPreferenceManager.isVoicePrintEnabled,
                v.requireViewById(R.id.btn_enable_parental_control),
                v.requireViewById(R.id.btn_configure_restrictions),
                v.requireViewById(R.id.tv_enable_parental)
            )
        }
    }

    companion object {
        @JvmStatic
        fun onBackPressedHandler(f: VoicePrintDashboardFragment, callback: OnBackPressedCallback): Any = with(f) {
            navigateBackToSettings()
        }

        @JvmStatic
        fun onBackClick(f: VoicePrintDashboardFragment, view: View) = with(f) {
            com.bumptech.glide.f_2.performHapticClick(view)
            navigateBackToSettings()
        }

        @JvmStatic
        fun onParentalButtonClick(f: VoicePrintDashboardFragment, view: View) = with(f) {
            com.bumptech.glide.f_2.performHapticClick(view)
            // Repeats the voice print check inside the handler, so a click that still arrives does
            // nothing while voice print is off.
            if (!sharedPreferenceManager.isVoicePrintEnabled) return@with
            // With parental control already on, the button opens its dashboard; otherwise it opens
            // the screen that turns it on.
            val destination = if (sharedPreferenceManager.isParentalControlEnabled) {
                R.id.action_voicePrintDashboardFragment_to_parentalControlDashboardFragment
            } else {
                R.id.action_voicePrintDashboardFragment_to_enableParentalControlFragment
            }
            findNavController().navigate(destination, null, null, null)
        }

        @JvmStatic
        fun onConfigureRestrictionsClick(f: VoicePrintDashboardFragment, view: View) = with(f) {
            com.bumptech.glide.f_2.performHapticClick(view)
            // Same voice print guard as the parental button.
            if (!sharedPreferenceManager.isVoicePrintEnabled) return@with
            findNavController().navigate(R.id.action_voicePrintDashboardFragment_to_configureRestrictionFragment, null, null, null)
        }

        /**
         * Unlike the other two buttons, re-enrollment is not gated on the voice print preference.
         */
        @JvmStatic
        fun onReEnrollClick(f: VoicePrintDashboardFragment, view: View) = with(f) {
            com.bumptech.glide.f_2.performHapticClick(view)
            // Navigate to voice re-enrollment
            findNavController().navigate(R.id.action_voicePrintDashboardFragment_to_parentVoiceEnrollmentFragment, null, null, null)
        }
    }
}

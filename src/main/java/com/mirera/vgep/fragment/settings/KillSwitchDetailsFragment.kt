/*
 * Shows the kill switch instructions screen, whose actions open the device VPN settings, open the
 * subscription screen or navigate back. onViewCreated attaches KillSwitchDetailsClickListener
 * instances tagged 0, 1 and 2 to three views and logs a screen analytics event. The companion's
 * static functions take the fragment as a parameter and run each action on it. The binding lives
 * from onCreateView to onDestroyView, and the navigation controller is resolved lazily on first
 * use.
 */
package com.mirera.vgep.fragment.settings

import app.analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import com.mirera.vgep.util.safeReturn
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentKillSwitchDetailsBinding
import events.EventLogger
import javax.inject.Inject

@AndroidEntryPoint
class KillSwitchDetailsFragment : Hilt_KillSwitchDetailsFragment() {
    /**
     * A KillSwitchDetailsSupplier cast to a function type serves as the lazy initializer, so the
     * controller is resolved only on first access, in onNavigateUpClick.
     */
    private val mNavController: NavController by lazy(KillSwitchDetailsSupplier(this, 1) as () -> NavController)

    private var binding: FragmentKillSwitchDetailsBinding? = null
    private fun onSubscriptionButtonClick() {
        // The haptic call targets imageView, not the clicked view, and runs only while a binding
        // exists.
        binding?.imageView?.let { com.bumptech.glide.f_2.performHapticClick(it) }
        activity?.let { it ->
            val subscriptionIntent = Intent(it, SubscriptionActivity::class.java)
                .also { intent ->
                    intent.putExtras(bundleOf("from" to "KILL SWITCH DETAILS SCREEN"))
                }
            startActivity(subscriptionIntent)
        }
    }

    private fun showSnackbar(message: CharSequence) {
        try {
            // If safeReturn gives null, the binding root is used instead. Any exception from
            // either path or from Snackbar is caught and logged, so no failure reaches the caller.
            val rootView = this.safeReturn { requireView() } ?: binding!!.root
            Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show()
        } catch (e: Exception) {
            com.bumptech.glide.f_2.logDebug(this, " snack bar exception: ${e.message}")
        }
    }

    /**
     * Every analytics event in this class is logged through this tracker.
     */
    @Inject
    lateinit var logAnalytics: AnalyticsTracker

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentKillSwitchDetailsBinding.inflate(inflater, container, false)
                .apply {}
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.button?.setOnClickListener(KillSwitchDetailsClickListener(this, 0))
        binding?.imageView?.setOnClickListener(KillSwitchDetailsClickListener(this, 1))
        binding?.filterImage?.setOnClickListener(KillSwitchDetailsClickListener(this, 2))
        // This runs each time a view is created, so coming back to this screen from the back stack
        // logs the event again.
        EventLogger.logAnalyticEvent("screen", "Displayed", logAnalytics, "kill_switch_steps")
    }

    companion object {
        @JvmStatic
        fun findNavController(f: KillSwitchDetailsFragment): NavController = f.findNavController()

        @JvmStatic
        fun getRootView(f: KillSwitchDetailsFragment): View = f.requireView()

        @JvmStatic
        fun onOpenSettingsClick(f: KillSwitchDetailsFragment, view: View) = with(f) {
            try {
                val intent = Intent("android.net.vpn.SETTINGS")
                // resolveActivity returns null when no installed activity handles the action, and
                // the intent then switches to the standard VPN settings action before starting.
                if (intent.resolveActivity(requireActivity().packageManager) == null) {
                    intent.action = Settings.ACTION_VPN_SETTINGS
                }
                startActivity(intent)
            } catch (e: Exception) {
                // Fall back to the general settings screen
                try {
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                } catch (e: Exception) {
                    // The user sees a message only when both the VPN settings and general settings
                    // intents fail.
                    showSnackbar(getString(R.string.unable_to_open_settings))
                }
            }
            // The event is logged whether or not a settings screen opened, because both failures
            // are caught above.
            EventLogger.logAnalyticEvent("button", "Open settings", logAnalytics, "kill_switch_open_settings")
        }

        @JvmStatic
        fun onSubscribeClick(f: KillSwitchDetailsFragment, view: View) = with(f) { onSubscriptionButtonClick() }

        @JvmStatic
        fun onNavigateUpClick(f: KillSwitchDetailsFragment, view: View) = with(f) {
            com.bumptech.glide.f_2.performHapticClick(view)
            // This goes through the lazily built controller, whereas the companion
            // findNavController looks up the fragment's controller on each call.
            mNavController.navigateUp()
        }
    }
}

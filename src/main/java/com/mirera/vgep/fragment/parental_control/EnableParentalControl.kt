/*
 * Shows a scrollable screen offering to enable parental control, pads its root for the system
 * bars, and wires three clickable views to listener objects. The companion functions send both
 * back and skip clicks to popping the back stack, and the enable click to the
 * restriction-configuration action. Navigation failures are caught so that a tap never crashes the
 * screen: CancellationException is rethrown after the f_2 call, and other exceptions go to
 * CrashReporter.
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.binding.ScrollLayoutHolder
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import crash.CrashReporter
import java.util.concurrent.CancellationException

class EnableParentalControl : Fragment() {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ScrollLayoutHolder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ScrollLayoutHolder.inflate(inflater, container, false)
        // Must follow the assignment above because the insets listener is attached to
        // binding.root.
        setupWindowInsets()
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        // Each view gets its own listener holding this fragment and a distinct integer.
        binding.ivBackButton.setOnClickListener(EnableParentalControlClickListener(this, 2))
        binding.clEnableParentalControl.setOnClickListener(EnableParentalControlClickListener(this, 0))
        binding.clCancel.setOnClickListener(EnableParentalControlClickListener(this, 1))
    }

    private fun navigateToConfigureRestrictions() {
        try {
            // Navigation throws IllegalArgumentException if this action is not valid from the
            // current destination; the catch below absorbs it and leaves the user here.
            findNavController().navigate(R.id.action_enableParentalControlFragment_to_configureRestrictionFragment)
        } catch (e: CancellationException) {
            f_2.logError(this, e)
            throw e
        } catch (e: Exception) {
            f_2.logError(this, e)
            try {
                // A failure while recording is swallowed so the click handler never propagates it.
                CrashReporter.getInstance().recordException(e)
            } catch (ignored: Exception) {
            }
        }
    }

    private fun navigateBack() {
        try {
            // The Boolean result is ignored, so an empty back stack is a silent no-op.
            findNavController().popBackStack()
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

    private fun setupWindowInsets() {
        // Keep the content clear of the system bars at the bottom.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Left, top and right are forced to zero, replacing any padding set in the layout.
            view.setPadding(0, 0, 0, systemBars.bottom)
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
    }

    companion object {
        @JvmStatic
        fun onBackClick(f: EnableParentalControl, view: View) = with(f) {
            f_2.performHapticClick(view)
            navigateBack()
        }

        @JvmStatic
        fun onEnableClick(f: EnableParentalControl, view: View) = with(f) {
            f_2.performHapticClick(view)
            navigateToConfigureRestrictions()
        }

        @JvmStatic
        fun onSkipClick(f: EnableParentalControl, view: View) = with(f) {
            f_2.performHapticClick(view)
            navigateBack()
        }
    }
}

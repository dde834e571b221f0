/*
 * Shows the current premium subscription state and lets a developer force it on or off, or clear
 * that override. The fragment draws a status label, a details block and three buttons from the
 * view model's current `devModeState` value. It draws once when the view is created and again each
 * time the flow emits. Button taps call the view model's subscribe, unsubscribe and reset methods,
 * and their effects reach the screen only through that flow. The binding exists only between
 * `onCreateView` and `onDestroyView`, so all UI work must fall inside that window.
 */
package com.mirera.vgep.fragment.dev.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import binding.FragmentDevModeTabBinding
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.session.DevModeViewModel
import app.session.PremiumSubscriptionState

class DevModePremiumFragment : Hilt_DevModePremiumFragment() {

    private var _binding: FragmentDevModeTabBinding? = null
    /**
     * Non-null view of `_binding`; it throws if read before `onCreateView` or after
     * `onDestroyView`.
     */
    private val binding get() = _binding!!

    @Inject lateinit var sharedPreferenceManager: SharedPreferenceManager

    private val devModePremiumViewModel: DevModeViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDevModeTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy while
        // it sits on the back stack.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // On every resume the view model is asked to publish its state again, and the collector in
        // `setupObservers` then redraws.
        devModePremiumViewModel.publishDevModeState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupObservers()
        setupClickListeners()
    }

    private fun setupUI() {
        // Draws from the current value at once, so the screen is filled before the flow emits
        // anything.
        updateUI()
    }

    private fun setupObservers() {
        // Collection runs in the view lifecycle scope, so it stops at `onDestroyView` and
        // `binding` is never read after it is cleared. The emitted `state` is ignored because
        // `updateUI` reads `.value` itself.
        viewLifecycleOwner.lifecycleScope.launch {
            devModePremiumViewModel.devModeState
                .collect { state ->
                    updateUI()
                }
        }
    }

    private fun setupClickListeners() {
        binding.btnSetSubscribed.setOnClickListener {
            // The call runs in the view model's scope rather than the fragment's, so it is not
            // cancelled if the view goes away mid-call.
            devModePremiumViewModel.viewModelScope.launch {
                devModePremiumViewModel.subscribeDevMode()
            }
        }

        binding.btnSetNotSubscribed.setOnClickListener {
            devModePremiumViewModel.viewModelScope.launch {
                devModePremiumViewModel.unsubscribeDevMode()
            }
        }

        binding.btnResetOverride.setOnClickListener {
            devModePremiumViewModel.viewModelScope.launch {
                devModePremiumViewModel.resetDevModeOverride()
            }
        }
    }

    private fun updateUI() {
        val state = devModePremiumViewModel.devModeState.value
        
        // Update current status
        binding.tvCurrentStatus.text = when {
            state.isCurrentlySubscribed && state.isDevModeOverrideActive -> "Dev Mode Premium"
            state.isCurrentlySubscribed -> "Premium"
            state.isDevModeOverrideActive -> "Dev Mode Free"
            else -> "Free"
        }

        // The color follows only the subscription flag: green when subscribed, blue otherwise,
        // whatever the override.
        binding.tvCurrentStatus.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (state.isCurrentlySubscribed) R.color.green_primary else R.color.blue_secondary
            )
        )

        // Build subscription information
        val subscriptionInfo = buildString {
            if (state.isCurrentlySubscribed) {
                // Empty name or product ID strings are shown as placeholders instead of blank
                // text.
                val subscriptionName = state.currentSubscriptionName.takeIf { it.isNotEmpty() } ?: "Unknown Plan"
                val productId = state.currentSubscriptionProductId.takeIf { it.isNotEmpty() } ?: "unknown_id"
                
                // The override heading is used only when the override is active and the plan name
                // is exactly "Dev Mode Premium". Any other name, even under an override, is shown
                // as "Active: name".
                if (state.isDevModeOverrideActive && subscriptionName == "Dev Mode Premium") {
                    appendLine("Dev Mode Premium Override")
                    append("Product ID: $productId")
                } else {
                    appendLine("Active: $subscriptionName")
                    append("Product ID: $productId")
                }
            } else {
                append("No active subscription")
            }
            
            // Show original state if override is active
            if (state.isDevModeOverrideActive) {
                // The two newlines leave a blank line between the current block and the original
                // block. The original block appears only while an override is active.
                append("\n\n")
                if (state.originalSubscriptionActive) {
                    val originalName = state.originalSubscriptionName.takeIf { it.isNotEmpty() } ?: "Unknown Plan"
                    val originalProductId = state.originalSubscriptionProductId.takeIf { it.isNotEmpty() } ?: "unknown_id"
                    appendLine("Original: $originalName")
                    append("Product ID: $originalProductId")
                } else {
                    append("Original: No subscription")
                }
            }
        }
        
        binding.tvSubscriptionDetails.text = subscriptionInfo

        // Update button states and text
        updateButtonStates(state)
    }

    /**
     * Sets each button's enabled state, tint and label from the subscription and override flags.
     */
    private fun updateButtonStates(state: PremiumSubscriptionState) {
        val isPremiumActive = state.isCurrentlySubscribed
        val isOverrideActive = state.isDevModeOverrideActive

        // When override is active, the button of the selected state is disabled;
        // without an override both buttons stay enabled
        binding.btnSetSubscribed.isEnabled = !isPremiumActive || !isOverrideActive
        binding.btnSetNotSubscribed.isEnabled = isPremiumActive || !isOverrideActive
        binding.btnResetOverride.isEnabled = isOverrideActive

        // Both branches use the same color
        val subscribedColor = if (isPremiumActive && isOverrideActive) {
            R.color.green_primary
        } else {
            R.color.green_primary
        }
        
        val notSubscribedColor = if (!isPremiumActive && isOverrideActive) {
            R.color.blue_secondary
        } else {
            R.color.blue_secondary
        }
        
        binding.btnSetSubscribed.backgroundTintList = ContextCompat.getColorStateList(requireContext(), subscribedColor)
        binding.btnSetNotSubscribed.backgroundTintList = ContextCompat.getColorStateList(requireContext(), notSubscribedColor)
        
        // Update button text to show current state when override is active
        binding.btnSetSubscribed.text = if (isPremiumActive && isOverrideActive) "Already Subscribed" else "Set Subscribed"
        binding.btnSetNotSubscribed.text = if (!isPremiumActive && isOverrideActive) "Already Unsubscribed" else "Set Unsubscribed"
        binding.btnResetOverride.text = if (isOverrideActive) "Reset to Original State" else "No Override Active"
    }
}

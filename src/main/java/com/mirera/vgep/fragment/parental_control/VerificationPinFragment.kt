/*
 * onCreateView creates the binding and the preference manager, and onViewCreated then attaches the
 * click listeners. verifyPin therefore needs both to be set before any click. A matching PIN
 * records the "parent" role and then branches on isLoginGate. When it is true, the screen moves
 * forward to the VPN connection screen. Otherwise it writes the result into the previous back
 * stack entry's saved state and pops back to it. isLoginGate is read lazily from the fragment
 * arguments.
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import app.ui.binding.InputFieldHolder

/**
 * Verifies the parental control PIN. On success it either continues to the VPN connection
 * screen or hands the verified role back to the previous screen.
 */
class VerificationPinFragment : Fragment() {

    private lateinit var binding: InputFieldHolder
    private lateinit var sharedPreferenceManager: SharedPreferenceManager
    /**
     * The lazy value is computed once, on first access, and cached for the life of the fragment
     * instance.
     */
    @Suppress("UNCHECKED_CAST")
    private val isLoginGate by
            lazy(FragmentSupplierAction(this, 1) as () -> Boolean)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = InputFieldHolder.inflate(inflater, container, false)
        sharedPreferenceManager = SharedPreferenceManager.getInstance(requireContext())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnGoBack.setOnClickListener(VerificationPinClickListener(this, 1))
        binding.clVerifyContinue.setOnClickListener(VerificationPinClickListener(this, 0))
    }

    private fun verifyPin() {
        // A null text becomes an empty string and surrounding spaces are dropped, so " 1234 " is
        // compared as "1234".
        val entered = binding.etPin.text?.toString().orEmpty().trim()
        // For example, "12" has length 2, so the toast appears and the stored PIN is never read.
        if (entered.length != PIN_LENGTH) {
            Toast.makeText(requireContext(), getString(R.string.please_enter_a_valid_4_digit_pin), Toast.LENGTH_SHORT).show()
            return
        }
        val stored = sharedPreferenceManager.parentalControlPin
        // When no PIN is stored, every entry falls through to the incorrect PIN branch.
        if (stored != null && entered == stored) {
            // The role is saved before either branch runs, so it is recorded whether the screen
            // moves forward or pops back.
            sharedPreferenceManager.setLastVerifiedUserRole("parent")
            if (isLoginGate) {
                findNavController().navigate(R.id.action_verificationPinFragment_to_vpnConnectionFragment, null, null, null)
            } else {
                // Pass the verification result back to the screen that opened this one
                findNavController().previousBackStackEntry?.savedStateHandle?.let { handle ->
                    handle["who_using_app_verified"] = true
                    handle["who_using_app_verified_role"] = "parent"
                }
                // The values are set before popping, so the previous screen can read them from its
                // saved state when it returns to the foreground.
                findNavController().popBackStack()
            }
        } else {
            Toast.makeText(requireContext(), getString(R.string.incorrect_pin), Toast.LENGTH_SHORT).show()
            // Clearing the field after a wrong PIN means the next attempt starts from empty input.
            binding.etPin.text?.clear()
        }
    }

    companion object {
        private const val PIN_LENGTH = 4

        @JvmStatic
        fun provideValue(f: VerificationPinFragment): Any = with(f) {
            // Missing arguments or a missing key both give true, the same default used by the
            // generated args class.
            arguments?.getBoolean("isLoginGate", true) ?: true
        }

        @JvmStatic
        fun onBackClick(f: VerificationPinFragment, view: View) = with(f) { com.bumptech.glide.f_2.performHapticClick(view); findNavController().popBackStack() }

        @JvmStatic
        fun onVerifyClick(f: VerificationPinFragment, view: View) = with(f) { com.bumptech.glide.f_2.performHapticClick(view); verifyPin() }
    }
}

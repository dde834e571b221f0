/*
 * Handles the OTP verification result for a password reset. A spinner shows while connecting. On
 * success the screen moves to reset-password with the returned token, and on error the message is
 * shown. The route depends on whether the hosting activity's class name contains AuthActivity. The
 * NavController route also pops the verify-email screen off the back stack, inclusively, so Back
 * does not return to it.
 */
package com.mirera.vgep.fragment.auth

import android.util.Log
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.viewmodel.ConnectionIdle
import app.viewmodel.ConnectionState
import app.viewmodel.ErrorMessageState
import app.viewmodel.ResetPasswordNavIdleState
import app.viewmodel.VerifyOtpSuccess
import com.mirera.vgep.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * The scope is used only to name the log tag when reflective navigation fails.
 */
class ResetPasswordNavCollector(
    private val fragment: VerifyEmailFragment,
    private val scope: CoroutineScope
) : FlowCollector<ConnectionState> {
    override suspend fun emit(state: ConnectionState) {
        when (state) {
            is ResetPasswordNavIdleState -> {}
            is ConnectionIdle -> fragment.showLoading(true)
            is VerifyOtpSuccess -> {
                fragment.showLoading(false)
                // A missing response body or token becomes an empty string, so navigation still
                // goes ahead with that value.
                val resetToken = state.data.data?.resetToken ?: ""
                
                // Check if we're in stripe flavor (AuthActivity context)
                if (fragment.activity?.javaClass?.name?.contains("AuthActivity") == true) {
                    // Stripe flavor: use direct navigation
                    try {
                        // navigateToResetPassword(String) is looked up by name at runtime. If the
                        // activity lacks it, getMethod throws NoSuchMethodException. The catch
                        // turns that into a logged error and a user message instead of a crash.
                        val navigateMethod = fragment.activity?.javaClass?.getMethod("navigateToResetPassword", String::class.java)
                        navigateMethod?.invoke(fragment.activity, resetToken)
                    } catch (e: Exception) {
                        Log.e(scope.javaClass.simpleName, "Error navigating to reset password in Stripe flavor: " + e.message)
                        fragment.showError("Navigation error occurred")
                    }
                } else {
                    // Default flavors: use NavController
                    fragment.findNavController().navigate(
                        VerifyEmailFragmentDirections.actionVerifyEmailFragmentToResetPasswordFragment(resetToken),
                        NavOptions.Builder()
                            .setPopUpTo(R.id.verifyEmailFragment, true)
                            .build()
                    )
                }
                // State is cleared after either route, including after a caught reflection
                // failure.
                fragment.forgotPasswordViewModel.clearState()
            }
            is ErrorMessageState -> {
                fragment.showLoading(false)
                fragment.showError(state.message)
                fragment.forgotPasswordViewModel.clearState()
            }
        }
    }
}

/*
 * Handles the resend button for the sign-up verification code from viewModel's AuthState flow. The
 * pattern matches the password-reset collector: disable while sending, then re-enable, report and
 * clear.
 */
package com.mirera.vgep.fragment.auth

import app.viewmodel.AuthState
import app.viewmodel.RegisterErrorState
import app.viewmodel.ResendCodeIdleState
import app.viewmodel.ResendCodeSendingState
import app.viewmodel.SuccessResult
import kotlinx.coroutines.flow.FlowCollector

class ResendCodeCollector(private val fragment: VerifyEmailFragment) : FlowCollector<AuthState> {
    override suspend fun emit(state: AuthState) {
        when (state) {
            is ResendCodeIdleState -> {}
            is ResendCodeSendingState -> {
                // Keeping the button disabled until a result arrives stops a second resend being
                // requested meanwhile.
                fragment.binding?.resendButton?.isEnabled = false
            }
            is SuccessResult -> {
                fragment.binding?.resendButton?.isEnabled = true
                // Only success restarts the countdown; the error branch does not touch it.
                fragment.resetCountdownTimer()
                fragment.showMessage("Verification code has been resent")
                fragment.viewModel.clearState()
            }
            is RegisterErrorState -> {
                fragment.binding?.resendButton?.isEnabled = true
                fragment.showError(state.message)
                fragment.viewModel.clearState()
            }
        }
    }
}

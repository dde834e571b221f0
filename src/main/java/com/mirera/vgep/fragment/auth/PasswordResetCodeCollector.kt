/*
 * Shows the forgot-password resend-code flow on the verify-email screen. The resend button is
 * disabled while sending. On success or error the button is enabled again, the outcome is reported
 * to the user and the view model state is cleared.
 */
package com.mirera.vgep.fragment.auth

import app.viewmodel.AuthSuccess
import app.viewmodel.MessageError
import app.viewmodel.PasswordResetCodeIdleState
import app.viewmodel.PasswordResetCodeSendingState
import app.viewmodel.PasswordResetCodeState
import kotlinx.coroutines.flow.FlowCollector

class PasswordResetCodeCollector(private val fragment: VerifyEmailFragment) : FlowCollector<PasswordResetCodeState> {
    override suspend fun emit(state: PasswordResetCodeState) {
        when (state) {
            is PasswordResetCodeIdleState -> {}
            is PasswordResetCodeSendingState -> {
                // Binding access is null-safe, so a state arriving after the view is destroyed
                // leaves the button untouched.
                fragment.binding?.resendButton?.isEnabled = false
            }
            is AuthSuccess -> {
                fragment.binding?.resendButton?.isEnabled = true
                // The countdown restarts only after a confirmed resend, never after an error.
                fragment.resetCountdownTimer()
                fragment.showMessage("Password reset code has been resent")
                fragment.forgotPasswordViewModel.clearState()
            }
            is MessageError -> {
                fragment.binding?.resendButton?.isEnabled = true
                fragment.showError(state.message)
                fragment.forgotPasswordViewModel.clearState()
            }
        }
    }
}

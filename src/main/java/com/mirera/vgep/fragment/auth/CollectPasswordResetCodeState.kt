/*
 * Passes every forgotPasswordViewModel resend-code state to a PasswordResetCodeCollector for this
 * fragment.
 */
package com.mirera.vgep.fragment.auth

suspend fun VerifyEmailFragment.collectPasswordResetCodeState() {
    forgotPasswordViewModel.resendCodeState.collect(PasswordResetCodeCollector(this))
}

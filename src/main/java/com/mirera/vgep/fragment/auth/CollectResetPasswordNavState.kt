/*
 * Passes verifyOtpState emissions to a ResetPasswordNavCollector; the scope given here only
 * supplies that collector's log tag.
 */
package com.mirera.vgep.fragment.auth

import kotlinx.coroutines.CoroutineScope

suspend fun VerifyEmailFragment.collectResetPasswordNavState(scope: CoroutineScope) {
    forgotPasswordViewModel.verifyOtpState.collect(ResetPasswordNavCollector(this, scope))
}

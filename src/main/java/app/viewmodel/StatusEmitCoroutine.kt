/*
 * Resets the password reset screens to idle by emitting the idle state on the OTP request,
 * navigation and reset flows, in that order.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class StatusEmitCoroutine(private val viewModel: PasswordResetViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.requestOtpState.emit(RequestOtpState.IdleState)
        viewModel.resetPasswordNavState.emit(ResetPasswordNavState.IdleState)
        viewModel.resetPasswordState.emit(ResetPasswordState.IdleState)
    }
}

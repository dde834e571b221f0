/*
 * Emits a reset-password error state whose message says the password needs at least one number or
 * symbol.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class PasswordRuleCoroutine2(private val viewModel: PasswordResetViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.resetPasswordState.emit(ResetPasswordState.ErrorState("Password must contain at least one number or symbol"))
    }
}

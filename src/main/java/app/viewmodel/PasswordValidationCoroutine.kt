/*
 * Emits a fixed error state to the view model's reset state saying an uppercase letter is
 * required; it performs no check itself.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class PasswordValidationCoroutine(private val viewModel: PasswordResetViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.resetState.emit(
            ErrorState2("Password must contain at least one uppercase letter")
        )
    }
}

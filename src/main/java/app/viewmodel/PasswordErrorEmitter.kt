/*
 * When invoked, emits a fixed password-rule ErrorMessage on the view model's errorChannel and does
 * not use the scope.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class PasswordErrorEmitter(
    private val viewModel: AuthViewModel2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.errorChannel.emit(ErrorMessage("Password must contain at least one number or symbol"))
    }
}

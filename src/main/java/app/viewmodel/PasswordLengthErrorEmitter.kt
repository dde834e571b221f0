package app.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Emits the password length error on the view model's reset state flow; the scope is not used.
 */
class PasswordLengthErrorEmitter(
    private val viewModel: PasswordResetViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._resetState.emit(MessageError("Password must be at least 8 characters long"))
    }
}

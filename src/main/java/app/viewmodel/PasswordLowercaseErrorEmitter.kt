/*
 * Coroutine block that emits a single PasswordResetError about a missing lowercase letter to the
 * view model's error events.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class PasswordLowercaseErrorEmitter(
    private val viewModel: PasswordViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._errorEvents.emit(PasswordResetError("Password must contain at least one lowercase letter"))
    }
}

/*
 * Emits a registration error event asking the user to register again on the auth view model's
 * uiEvents, and the scope is unused.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class EmailNotFoundEmitter(
    private val viewModel: AuthViewModel2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.uiEvents.emit(RegisterErrorState("Email not found, please register again"))
    }
}

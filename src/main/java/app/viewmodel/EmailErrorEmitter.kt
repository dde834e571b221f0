/*
 * Suspending block that emits a fixed invalid-email error into the view model's emailErrors flow.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class EmailErrorEmitter(private val viewModel: AuthViewModel2) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		this.viewModel.emailErrors.emit(ErrorMessage("Please enter a valid email address"))
	}
}

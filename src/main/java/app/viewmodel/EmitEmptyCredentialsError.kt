/*
 * Emits a form error into errors saying email and password are required.
 */
package app.viewmodel

private suspend fun AuthViewModel.emitEmptyCredentialsError() {
    errors.emit(FormErrorMessage("Email and password are required"))
}

/*
 * Emits a form error into errors asking for a valid email address.
 */
package app.viewmodel

private suspend fun AuthViewModel.emitInvalidEmailError() {
    errors.emit(FormErrorMessage("Please enter a valid email address"))
}

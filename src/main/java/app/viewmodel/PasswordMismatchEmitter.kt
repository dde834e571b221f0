/*
 * Adds a helper that reports a password mismatch on the reset state.
 */
package app.viewmodel

suspend fun PasswordResetViewModel.emitPasswordMismatch() {
    _resetState.emit(MessageError("Passwords do not match"))
}

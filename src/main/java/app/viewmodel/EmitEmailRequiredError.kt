/*
 * Emits a MessageError asking for an email into the OTP request state.
 */
package app.viewmodel

private suspend fun PasswordResetViewModel.emitEmailRequiredError() {
    _requestOtpState.emit(MessageError("Email is required"))
}

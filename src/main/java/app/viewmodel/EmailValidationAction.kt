/*
 * Emits a fixed invalid-email error to the password reset view model's OTP request state.
 */
package app.viewmodel

class EmailValidationAction(private val viewModel: PasswordResetViewModel) {
    suspend fun run() {
        viewModel.requestOtpState.emit(MessageError("Please enter a valid email address"))
    }
}

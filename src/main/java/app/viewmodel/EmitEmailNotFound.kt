/*
 * Emits an error state on the password reset OTP flow saying the email was not found.
 */
package app.viewmodel

internal class EmitEmailNotFound(
    private val viewModel: PasswordResetViewModel,
) {
    suspend operator fun invoke() {
        viewModel.verifyOtpState.emit(ErrorMessageState("Email not found, please try again"))
    }
}

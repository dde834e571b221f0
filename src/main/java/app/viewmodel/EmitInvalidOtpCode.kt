/*
 * Emits an error state on the password reset OTP flow asking for a valid six-digit code.
 */
package app.viewmodel

internal class EmitInvalidOtpCode(
    private val viewModel: PasswordResetViewModel,
) {
    suspend operator fun invoke() {
        viewModel.verifyOtpState.emit(ErrorMessageState("Please enter a valid 6-digit code"))
    }
}

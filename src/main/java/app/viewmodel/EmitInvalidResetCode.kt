/*
 * Emits an ErrorNotice on AuthViewModel2's OTP state asking for a valid six-digit code.
 */
package app.viewmodel

internal class EmitInvalidResetCode(
    private val viewModel: AuthViewModel2,
) {
    suspend operator fun invoke() {
        viewModel.verifyOtpState.emit(ErrorNotice("Please enter a valid 6-digit code"))
    }
}

/*
 * Emits an ErrorNotice on AuthViewModel2's OTP state that asks the user to register again.
 */
package app.viewmodel

internal class EmitEmailNotRegistered(
    private val viewModel: AuthViewModel2,
) {
    suspend operator fun invoke() {
        viewModel.verifyOtpState.emit(ErrorNotice("Email not found, please register again"))
    }
}

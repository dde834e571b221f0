/*
 * Emits a reset error telling the user to verify the OTP again.
 */
package app.viewmodel

class ResetTokenMissingEmitter(
    private val repository: PasswordResetViewModel
) {
    suspend operator fun invoke() {
        repository.resetState.emit(ErrorState2("Reset token not found, please verify your OTP again"))
    }
}

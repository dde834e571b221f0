/*
 * Emits a fixed lowercase-letter password error to the view model's errors flow when run.
 */
package app.viewmodel

class LowercaseValidationCoroutine(
    private val viewModel: AuthViewModel2
) {
    suspend fun run() {
        viewModel.errors.emit(
            ErrorMessage("Password must contain at least one lowercase letter")
        )
    }
}

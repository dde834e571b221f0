/*
 * Emits one fixed password-rule validation error on the credentials view model's errors flow.
 */
package app.viewmodel

internal class PasswordRuleCoroutine(private val owner: CredentialsViewModel) {
    suspend fun run() {
        owner.errors.emit(
            CredentialsValidationError("Password must contain at least 8 characters, including uppercase, lowercase, and numbers.")
        )
    }
}

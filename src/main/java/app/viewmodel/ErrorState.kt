/*
 * A Google sign-in error state holding a message, printed as Error(message=...).
 */
package app.viewmodel

data class ErrorState(val message: String) : GoogleSignInState() {
    override fun toString(): String = "Error(message=$message)"
}

/*
 * Failed authentication result that holds a message and prints as Error with it.
 */
package app.viewmodel

data class ErrorState2(
    val message: String,
) : AuthResult() {
    override fun toString() = "Error(message=$message)"
}

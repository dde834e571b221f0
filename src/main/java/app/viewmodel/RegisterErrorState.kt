/*
 * Registration error state that holds a message and prints as Error with it.
 */
package app.viewmodel

data class RegisterErrorState(
    val message: String,
) : AuthState() {
    override fun toString(): String = "Error(message=$message)"
}

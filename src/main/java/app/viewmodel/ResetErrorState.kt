/*
 * OTP navigation error state that holds a message and prints as Error with it.
 */
package app.viewmodel

data class ResetErrorState(
    val message: String,
) : OtpNavigationState() {
    override fun toString() = "Error(message=$message)"
}

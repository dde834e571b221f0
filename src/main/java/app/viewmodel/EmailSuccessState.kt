/*
 * Navigation state for a matched email, which prints as Success with the address.
 */
package app.viewmodel

data class EmailSuccessState(
    val email: String,
) : OtpNavigationState() {
    override fun toString() = "Success(email=$email)"
}

/*
 * Resets the login, OTP navigation and Google sign-in states to idle, in that order.
 */
package app.viewmodel

class StateFlowCollector(private val flows: AuthViewModel) {
    suspend fun collect() {
        flows._loginState.emit(LoginIdle)
        flows._otpNavigationState.emit(OtpNavigationIdle)
        flows._googleSignInState.emit(GoogleSignInIdle)
    }
}

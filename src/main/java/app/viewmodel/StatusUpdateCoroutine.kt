/*
 * Returns the auth view model to idle, emitting idle auth, session check and resend code states in
 * that order.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class StatusUpdateCoroutine(private val viewModel: AuthViewModel2) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.authState.emit(AuthState2.Idle)
        viewModel.sessionCheckState.emit(SessionCheckState.IDLE)
        viewModel.resendCodeState.emit(ResendCodeState.IdleState)
    }
}

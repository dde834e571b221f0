/*
 * Resends the one-time code to the view model's email: it emits the sending state first, then
 * collects a flow built from the auth repository and email, handing results to a collector tied to
 * this scope.
 */
package app.viewmodel

import device.AuthRepository
import app.repository.ResendOtpFlow
import app.usecase.Holder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class QueryCoroutine(private val viewModel: AuthViewModel2) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.resendCodeState.emit(ResendCodeState.SendingState)
        val holder: Holder = viewModel.holder
        // Unchecked cast; throws if the holder's repository is another type.
        val authRepository: AuthRepository = holder.repository as AuthRepository
        val email: String = viewModel.email
        // The OTP request runs on the IO dispatcher
        val withWrapper = flow(ResendOtpFlow(authRepository, email)).flowOn(Dispatchers.IO)
        withWrapper.collect(ResendCodeResultCollector(scope, viewModel))
    }
}

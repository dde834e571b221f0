/*
 * Runs OTP verification for PasswordResetViewModel. It first emits ConnectionIdle.instance into
 * the verify state. It then builds a VerifyRequest from the view model's stored email and this
 * job's email value as the second argument. Each result, collected on the IO dispatcher, goes to
 * VerifyOtpResultCollector.
 */
package app.viewmodel

import app.repository.AuthTokenRepository
import com.mirera.domain.model.auth.VerifyRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class VerifyOtpJob(
    private val viewModel: PasswordResetViewModel,
    private val email: String
) {
    suspend fun run(scope: CoroutineScope) {
        viewModel._verifyOtpState.emit(
            ConnectionIdle.instance
        )

        val repository: AuthTokenRepository = viewModel.verifyPasswordResetOtpUseCase.repository
        val result =
            repository.verifyOtp(VerifyRequest(viewModel.email, email)).flowOn(Dispatchers.IO)
        result.collect(VerifyOtpResultCollector(scope, viewModel))
    }
}

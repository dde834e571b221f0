/*
 * Runs registration verification for CredentialsViewModel. It sends a VerifyRequest built from the
 * view model's email and this job's email value through the auth repository's verifyRegistration.
 * Each result, collected on the IO dispatcher, goes to VerifyResultCollector.
 */
package app.viewmodel

import app.repository.AuthTokenRepository
import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.VerifyRequest
import com.mirera.domain.model.auth.VerifyResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class VerifyResetOtpJob(
    private val viewModel: CredentialsViewModel,
    private val email: String
) {
    suspend fun run(scope: CoroutineScope) {
        // Emitted before the request is built, so channel observers see SessionActive ahead of any
        // result.
        viewModel.channel.emit(
            SessionActive.instance
        )

        // Create VerifyRequest with email and OTP
        val verifyRequest: VerifyRequest = VerifyRequest(viewModel.email, email)
        val repository: AuthTokenRepository =
            viewModel.profileAuthHolder.authRepository

        val result: Flow<NetworkResult<VerifyResponse?>> =
            repository.verifyRegistration(verifyRequest).flowOn(Dispatchers.IO)

        result.collect(VerifyResultCollector(scope, viewModel))
    }
}

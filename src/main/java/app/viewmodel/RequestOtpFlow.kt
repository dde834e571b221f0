/*
 * Emits the code-sending state, then requests a reset code for the email and passes the results to
 * ResetCodeCollector.
 */
package app.viewmodel

import com.mirera.domain.model.auth.RequestOtpRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class RequestOtpFlow(
    private val repository: PasswordResetViewModel,
    private val email: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.requestOtpState.emit(PasswordResetCodeSendingState)
        // flowOn runs the request upstream on IO while collection stays in the caller's context.
        repository.requestPasswordResetOtpUseCase(RequestOtpRequest(email))
            .flowOn(Dispatchers.IO)
            .collect(ResetCodeCollector(scope, repository))
    }
}

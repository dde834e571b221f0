/*
 * Turns each OTP verification network result into a state on the password reset view model's
 * verifyOtpState, and saves the reset token when verification succeeds. Because it is a
 * FlowCollector, it can be passed straight to collect, and emit forwards each item to
 * handleResult. A success with no body or no token becomes an error state instead of a success.
 */
package app.viewmodel

import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.VerifyOtpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class VerifyOtpResultCollector(
    private val scope: CoroutineScope,
    private val viewModel: PasswordResetViewModel,
) : FlowCollector<NetworkResult<VerifyOtpResponse>> {
    override suspend fun emit(uiState: NetworkResult<VerifyOtpResponse>) {
        handleResult(uiState)
    }

    suspend fun handleResult(result: NetworkResult<VerifyOtpResponse>) {
        val emitter = viewModel.verifyOtpState

        when (result) {
            is NetworkResult.Success -> {
                val data = result.data
                if (data != null) {
                    val resetToken =
                        data.data
                            ?.resetToken
                    // The token is saved in viewModel.otp before the success state is emitted, so
                    // anything reacting to success can already read it.
                    if (resetToken != null) {
                        viewModel.otp = resetToken
                        emitter.emit(VerifyOtpSuccess(data))
                    } else {
                        emitter.emit(ErrorMessageState("Reset token not received"))
                    }
                } else {
                    emitter.emit(ErrorMessageState("Received empty response"))
                }
            }

            is NetworkResult.Error -> {
                // A null error message falls back to a generic verification failure text.
                val errorMessage = result.message ?: "Verification failed"
                emitter.emit(ErrorMessageState(errorMessage))
            }

            is NetworkResult.Unauthenticated -> {
                emitter.emit(ErrorMessageState("Authentication error: ${result.message}"))
            }
        }
    }
}

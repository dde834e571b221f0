/*
 * Collects password-reset results and turns each into a state on the reset view model's resetState
 * flow. After a success with a non-null response, it also clears the stored email and code.
 */
package app.viewmodel

import com.mirera.domain.model.auth.GenericAuthResponse
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class ResetResultCollector(private val owner: PasswordResetViewModel) :
    FlowCollector<NetworkResult<GenericAuthResponse>> {
    override suspend fun emit(value: NetworkResult<GenericAuthResponse>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: NetworkResult<GenericAuthResponse>) {
        val resetState = owner.resetState
        when (result) {
            is NetworkResult.Success -> {
                val message = result.data
                if (message == null) {
                    resetState.emit(ErrorState("Received empty response"))
                } else {
                    resetState.emit(AuthSuccessState(message))
                    // Email and code are cleared only on a non-null success, so every error path
                    // leaves them set.
                    owner.email = ""
                    owner.otp = ""
                }
            }

            is NetworkResult.Error -> resetState.emit(ErrorState(result.message ?: "Password reset failed"))
            is NetworkResult.Unauthenticated -> resetState.emit(
                ErrorState(
                    "Authentication error: " + result.message
                )
            )
        }
    }
}

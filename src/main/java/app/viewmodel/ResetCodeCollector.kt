/*
 * Maps each network result of a reset-code request onto the owner's requestOtpState flow. A
 * Success with data emits RequestOtpState.Success. A null body, an Error or an Unauthenticated
 * result each emit RequestOtpState.Error with a message. As a flow collector, emit forwards every
 * value to handleResult.
 */
package app.viewmodel

import com.mirera.domain.model.auth.GenericAuthResponse
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ResetCodeCollector(viewModelScope: CoroutineScope, private val owner: PasswordResetViewModel) : FlowCollector<NetworkResult<GenericAuthResponse>> {
    override suspend fun emit(value: NetworkResult<GenericAuthResponse>) {
        handleResult(value)
    }

    suspend fun handleResult(result: NetworkResult<GenericAuthResponse>) {
        when (result) {
            is NetworkResult.Success -> {
                // A null body counts as a failure, and the return skips the Success emission.
                val data = result.data ?: run {
                    owner.requestOtpState.emit(
                        RequestOtpState.Error(
                            "Received empty response"
                        )
                    )
                    return
                }
                owner.requestOtpState.emit(RequestOtpState.Success(data))
            }

            is NetworkResult.Error -> owner.requestOtpState.emit(
                RequestOtpState.Error(
                    result.message ?: "Failed to send reset code"
                )
            )

            is NetworkResult.Unauthenticated -> owner.requestOtpState.emit(
                RequestOtpState.Error(
                    "Authentication error: ${result.message}"
                )
            )
        }
    }
}

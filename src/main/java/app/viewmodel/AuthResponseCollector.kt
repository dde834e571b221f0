/*
 * Turns each network result of an auth request into an event on the owner's events flow. A Success
 * carrying data becomes RegisterSuccess. A Success with a null body, an Error or an
 * Unauthenticated result each become a CredentialsValidationError with a message. Because the
 * class is a flow collector, emit hands every value straight to handleResult.
 */
package app.viewmodel

import com.mirera.domain.model.auth.GenericAuthResponse
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class AuthResponseCollector(viewModelScope: CoroutineScope, private val owner: AuthViewModel2) : FlowCollector<NetworkResult<GenericAuthResponse>> {
    override suspend fun emit(value: NetworkResult<GenericAuthResponse>) {
        handleResult(value)
    }

    suspend fun handleResult(result: NetworkResult<GenericAuthResponse>) {
        when (result) {
            is NetworkResult.Success -> {
                // A Success with null data is reported as a validation error, and the early return
                // keeps RegisterSuccess from being emitted for it.
                val data = result.data ?: run {
                    owner.events.emit(
                        AuthEvent.CredentialsValidationError(
                            "Received empty response"
                        )
                    )
                    return
                }
                owner.events.emit(AuthEvent.RegisterSuccess(data))
            }

            is NetworkResult.Error -> owner.events.emit(
                AuthEvent.CredentialsValidationError(
                    result.message ?: "Unknown error occurred"
                )
            )

            is NetworkResult.Unauthenticated -> owner.events.emit(
                AuthEvent.CredentialsValidationError(
                    "Authentication error: ${result.message}"
                )
            )
        }
    }
}

/*
 * Collector that maps each NetworkResult from a resend-code request to exactly one event on the
 * view model's auth event stream. A Success that carries data becomes AuthSuccessState; every
 * other case becomes RegisterErrorState with a message.
 */
package app.viewmodel

import com.mirera.domain.model.auth.GenericAuthResponse
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** Turns the result of a resend-code request into an auth event. */
class ResendCodeResultCollector(
    scope: CoroutineScope,
    private val viewModel: AuthViewModel2
) : FlowCollector<NetworkResult<GenericAuthResponse>> {

    override suspend fun emit(value: NetworkResult<GenericAuthResponse>) {
        val events = viewModel._authEvents
        when (value) {
            is NetworkResult.Success -> {
                val response = value.data
                // A Success with no data is still reported as an error.
                if (response != null) {
                    events.emit(AuthSuccessState(response))
                } else {
                    events.emit(RegisterErrorState("Received empty response"))
                }
            }
            is NetworkResult.Error -> {
                // A null error message falls back to a fixed text.
                events.emit(RegisterErrorState(value.message ?: "Failed to resend code"))
            }
            is NetworkResult.Unauthenticated -> {
                events.emit(RegisterErrorState("Authentication error: ${value.message}"))
            }
        }
    }
}

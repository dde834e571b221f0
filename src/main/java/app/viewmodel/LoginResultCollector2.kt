/*
 * Maps each NetworkResult<LoginResponse> to an AuthViewModel login event. A Success with data
 * becomes LoginSuccess, and every other case becomes an ErrorState. The collector suspends on each
 * emit into loginEvents.
 */
package app.viewmodel

import com.mirera.domain.model.auth.LoginResponse
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class LoginResultCollector2(
    scope: CoroutineScope,
    private val authViewModel: AuthViewModel
) : FlowCollector<NetworkResult<LoginResponse>> {

    override suspend fun emit(result: NetworkResult<LoginResponse>) = handleResult(result)

    private suspend fun handleResult(result: NetworkResult<LoginResponse>) {
        when (result) {
            is NetworkResult.Success -> {
                val data = result.data
                // A Success with null data is reported as an error, not as a login.
                if (data != null) {
                    authViewModel.loginEvents.emit(LoginSuccess(data))
                } else {
                    authViewModel.loginEvents.emit(ErrorState("Something went wrong. Received empty response."))
                }
            }

            is NetworkResult.Error -> {
                // A null message falls back to a fixed text, so every ErrorState gets a non-null
                // string.
                authViewModel.loginEvents.emit(ErrorState(result.message ?: "Google Sign-In failed: Please try again"))
            }

            is NetworkResult.Unauthenticated -> {
                authViewModel.loginEvents.emit(ErrorState( result.message ?: "Authentication error"))
            }
        }
    }
}

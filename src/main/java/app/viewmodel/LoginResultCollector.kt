/*
 * Routes login network results to the auth view model's login result channel. A success with a
 * non-null body becomes LoginSuccess2, and other outcomes become a FormErrorMessage with fallback
 * text. An error with code 410 instead launches ChatRepositoryCollector for the username and emits
 * nothing to the channel.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import com.mirera.domain.model.auth.LoginResponse
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class LoginResultCollector(
    scope: CoroutineScope,
    private val viewModel: AuthViewModel,
    private val username: String,
) : FlowCollector<NetworkResult<LoginResponse>> {

    override suspend fun emit(value: NetworkResult<LoginResponse>) = handleResult(value)

    private suspend fun handleResult(result: NetworkResult<LoginResponse>) {
        val handler = viewModel.loginResultChannel
        when (result) {
            is NetworkResult.Success -> {
                val data = result.data
                if (data != null) {
                    handler.emit(LoginSuccess2(data))
                } else {
                    handler.emit(FormErrorMessage("Something went wrong. Received empty response."))
                }
            }
            is NetworkResult.Error -> {
                if (result.code == 410) {
                    // Launching in viewModelScope lets this collector return at once while that
                    // work runs on, bound to the view model's lifetime rather than the collecting
                    // flow.
                    viewModel.viewModelScope.launch { ChatRepositoryCollector(viewModel, username).run() }
                } else {
                    handler.emit(FormErrorMessage(result.message ?: "Login failed: Please check your email and password"))
                }
            }
            is NetworkResult.Unauthenticated -> {
                handler.emit(FormErrorMessage(result.message ?: "Login failed: Please check your email and password"))
            }
        }
    }
}

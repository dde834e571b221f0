/*
 * Turns each delete-account network result into a logout-flow event: a success becomes a
 * UserDataEvent carrying a message, and error or unauthenticated results become an ErrorUiState.
 */
package app.viewmodel

import com.mirera.domain.model.auth.GenericAuthResponse
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class DeleteAccountCollector(scope: CoroutineScope, private val viewModel: ProfileViewModel) : FlowCollector<NetworkResult<GenericAuthResponse>> {
    override suspend fun emit(value: NetworkResult<GenericAuthResponse>) = handleResult(value)

    private suspend fun handleResult(result: NetworkResult<GenericAuthResponse>) {
        val handler = viewModel.mutableLogout
        when (result) {
            is NetworkResult.Success -> {
                // Only the first element of message is shown; a null message, or one with no
                // elements, falls back to the default text.
                result.data?.message?.let {
                    handler.emit(UserDataEvent(it.firstOrNull() ?: "Account deleted successfully"))
                } ?: handler.emit(UserDataEvent("Account deleted successfully"))
            }
            is NetworkResult.Error -> {
                handler.emit(ErrorUiState(Exception(result.message ?: "Failed to delete user")))
            }
            is NetworkResult.Unauthenticated -> {
                // With no fallback here, a null message is rendered by the string template as the
                // text "null".
                handler.emit(ErrorUiState(Exception("Authentication error: ${result.message}")))
            }
        }
    }
}

/*
 * Turns each registration verification result into exactly one event on the CredentialsViewModel
 * channel. A success with data becomes VerifySuccess. A success with a null body, an error or an
 * unauthenticated result becomes an ErrorNotice.
 */
package app.viewmodel

import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.VerifyResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class VerifyResultCollector(
    scope: CoroutineScope,
    private val viewModel: CredentialsViewModel
) : FlowCollector<NetworkResult<VerifyResponse?>> {
    override suspend fun emit(value: NetworkResult<VerifyResponse?>) {
        handleResult(value)
    }

    suspend fun handleResult(result: NetworkResult<VerifyResponse?>) {
        val channel = viewModel.channel
        when (result) {
            is NetworkResult.Success -> {
                val data = result.data
                if (data != null) {
                    channel.emit(VerifySuccess(data))
                } else {
                    // Handle the case where success response contains null data
                    channel.emit(ErrorNotice("Received empty response"))
                }
            }
            is NetworkResult.Error -> {
                // An error with a null message falls back to a fixed text.
                val errorMessage = result.message ?: "Verification failed"
                channel.emit(ErrorNotice(errorMessage))
            }
            is NetworkResult.Unauthenticated -> {
                // The message is interpolated as it is, so a null message would print as "null" in
                // the notice.
                channel.emit(ErrorNotice("Authentication error: ${result.message}"))
            }
        }
    }
}

/*
 * Turns each result of sending a verification code into a state on the view model's channel. A
 * success that carries data yields the identifier's success state, and every other result becomes
 * a reset error.
 */
package app.viewmodel

import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class OtpSendResultCollector(
    scope: CoroutineScope,
    private val viewModel: ChatStateHolder,
    private val identifier: String
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        when (value) {
            is NetworkResult.Success -> {
                // A success without data counts as a failure and uses the same fallback text as
                // Error.
                if (value.data != null) {
                    viewModel.channel.emit(EmailSuccessState(identifier))
                } else {
                    viewModel.channel.emit(ResetErrorState("Failed to send verification code"))
                }
            }

            is NetworkResult.Error -> {
                viewModel.channel.emit(ResetErrorState(value.message ?: "Failed to send verification code"))
            }

            is NetworkResult.Unauthenticated -> {
                // When the result has no message, fixed text stands in for it.
                viewModel.channel.emit(ResetErrorState(value.message ?: "Authentication error"))
            }
        }
    }
}

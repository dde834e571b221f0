/*
 * Turns each referral-redeem network result into one event on the view model's _errorRequests
 * flow: a success becomes a ReferralProgressSuccess, and an error or unauthenticated result
 * becomes an AuthError.
 */
package app.viewmodel

import com.mirera.domain.model.auth.GenericAuthResponse
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ReferralRedeemCollector(
    private val viewModel: ReferralViewModel,
    scope: CoroutineScope
) : FlowCollector<NetworkResult> {

    override suspend fun emit(value: NetworkResult) {
        val result = value
        val errorFlow = viewModel._errorRequests
        when (result) {
            is NetworkResult.Success -> {
                // A null response or a null message gives ReferralProgressSuccess(null) instead.
                val msg = (result.data as GenericAuthResponse?)?.message
                if (msg != null) errorFlow.emit(ReferralProgressSuccess(msg.toList()))
                else errorFlow.emit(ReferralProgressSuccess(null))
            }
            is NetworkResult.Error -> {
                // The fallback text is used only when the result carries no message.
                errorFlow.emit(AuthError(Exception(result.message ?: "Failed update referral redeem")))
            }
            is NetworkResult.Unauthenticated -> {
                errorFlow.emit(AuthError(Exception(result.message ?: "Session expired. Please login again.")))
            }
        }
    }
}

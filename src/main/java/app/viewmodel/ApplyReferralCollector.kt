/*
 * Maps each apply-referral network result onto the view model's redeem flow. Error and
 * unauthenticated results become an AuthError with a fallback message when none is given, and a
 * success becomes ReferralProgressSuccess.
 */
package app.viewmodel

import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.ReferralApplyResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ApplyReferralCollector(
    private val viewModel: ReferralViewModel,
    scope: CoroutineScope
) : FlowCollector<NetworkResult<ReferralApplyResponse>> {

    override suspend fun emit(value: NetworkResult<ReferralApplyResponse>) = handleResult(value)

    private suspend fun handleResult(result: NetworkResult<ReferralApplyResponse>) {
        val handler = viewModel.redeemRequests
        when (result) {
            is NetworkResult.Error -> {
                handler.emit(AuthError(Exception(result.message ?: "Failed to fetch user data")))
            }

            is NetworkResult.Success -> {
                // A success whose body or referralApplyData is null still emits
                // ReferralProgressSuccess, with null data, so every success result is reported as
                // a success.
                result.data?.referralApplyData?.let {
                    handler.emit(ReferralProgressSuccess(it))
                } ?: run {
                    handler.emit(ReferralProgressSuccess(null))
                }
            }

            is NetworkResult.Unauthenticated -> {
                handler.emit(AuthError(Exception(result.message ?: "Session expired. Please login again.")))
            }
        }
    }
}

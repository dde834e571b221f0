/*
 * Reads the access token and, if it is null or blank, emits an AuthError and stops. Otherwise it
 * emits ReferralProgressLoading, then collects the redeem flow for that token with a
 * ReferralRedeemCollector bound to this scope.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class AccessTokenFlowCollector(
    private val viewModel: ReferralViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val accessToken = viewModel.tokenProvider.getAccessToken()
        if (accessToken == null || accessToken.isBlank()) {
            viewModel.errorRequests.emit(AuthError(Exception("Session expired. Please login again.")))
            return
        }

        viewModel.errorRequests.emit(ReferralProgressLoading)

        viewModel.updateReferralRedeemUseCase(accessToken)
            .collect(ReferralRedeemCollector(viewModel, scope))
    }
}

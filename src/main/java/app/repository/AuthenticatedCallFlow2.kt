/*
 * Emits one result: the referral-progress request run through executeAuthenticatedCall, whose
 * lambda receives the auth token, with the constructor's token passed as the second argument.
 */
package app.repository

import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class AuthenticatedCallFlow2(
    private val repository: AuthTokenRepository,
    private val token: String,
) {
    suspend fun collect(collector: FlowCollector<NetworkResult<ReferralProgressResponse>>) {
        collector.emit(
            repository.executeAuthenticatedCall { authToken ->
                repository.authApi.getReferralProgress(authToken, token)
            }
        )
    }
}

package app.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the result of an authenticated referral redeem update.
 */
class ReferralRedeemFlow(
    private val repository: AuthTokenRepository,
    private val token: String
){
    /**
     * Each collection sends one redeem request with the stored token and emits its single result.
     */
    fun asFlow(): Flow<Any> = flow {
        emit(
            // The first call sends the given token; a retry sends the refreshed one.
            repository.executeAuthenticatedCall(token) { accessToken ->
                repository.authApi.updateReferralRedeem(
                    "Bearer $accessToken"
                )
            }
        )
    }
}

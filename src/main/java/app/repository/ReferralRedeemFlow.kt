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
            // The token given at construction is sent, not the one passed to the block.
            repository.executeAuthenticatedCall { _ ->
                repository.authApi.updateReferralRedeem(
                    "Bearer $token"
                )
            }
        )
    }
}

package app.repository

import com.mirera.domain.model.auth.ReferralStatusRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the result of an authenticated referral status update.
 */
class ReferralStatusFlow(
    private val repository: AuthTokenRepository,
    private val token: String,
    private val request: ReferralStatusRequest
){
    /**
     * Each collection sends one status update with the stored token. Collecting again repeats the
     * update request.
     */
    fun asFlow(): Flow<Any> = flow {
        emit(
            // The first call sends the given token; a retry sends the one passed to the block.
            repository.executeAuthenticatedCall(token) { accessToken ->
                repository.authApi.updateReferralStatus(
                    "Bearer $accessToken",
                    request
                )
            }
        )
    }
}

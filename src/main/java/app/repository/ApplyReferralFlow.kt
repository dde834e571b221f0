package app.repository

import com.mirera.domain.model.auth.ReferralApplyRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the result of applying a referral code.
 */
class ApplyReferralFlow(
    private val repository: AuthTokenRepository,
    private val token: String,
    private val request: ReferralApplyRequest
){
    /**
     * Each collection applies the code again. Collecting twice sends two apply requests with the
     * same stored token.
     */
    fun asFlow(): Flow<Any> = flow {
        emit(
            // The first call sends the given token; a retry sends the one passed to the block.
            repository.executeAuthenticatedCall(token) { currentToken ->
                repository.authApi.applyReferralCode(
                    "Bearer $currentToken",
                    request
                )
            }
        )
    }
}

package app.repository

import com.mirera.domain.model.auth.UpdateProfileRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the result of an authenticated profile update.
 */
class UpdateProfileFlow(
    private val repository: AuthTokenRepository,
    private val token: String,
    private val request: UpdateProfileRequest,
){
    /**
     * Each collection makes one request and emits one result. A retry or second collector sends
     * the same request again, still with the stored token.
     */
    fun asFlow(): Flow<Any> = flow {
        emit(
            // The token given at construction is sent, not the one passed to the block.
            repository.executeAuthenticatedCall { _ ->
                repository.authApi.updateProfile(
                    "Bearer $token",
                    request
                )
            }
        )
    }
}

package app.coroutine

import app.repository.AuthTokenRepository
import app.repository.resetPassword
import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.ResetPasswordRequest
import com.mirera.domain.model.auth.UserResponse
import device.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Merged account use case; [kind] picks the job: 0 fetches the signed-in user, 1 sets a new
 * password with a reset token.
 */
class GetCurrentUserUseCase(private val authRepository: AuthRepository, private val kind: Int) {

    private val repository: AuthTokenRepository get() = authRepository as AuthTokenRepository

    /** Kind 0: the user that [accessToken] belongs to. */
    operator fun invoke(accessToken: String): Flow<NetworkResult<UserResponse>> {
        check(kind == 0) { "GetCurrentUserUseCase kind $kind does not fetch users" }
        return flow {
            emit(repository.executeAuthenticatedCall { token ->
                repository.authApiService.getCurrentUser("Bearer ${token ?: accessToken}")
            })
        }
    }

    /** Kind 1: sets the new password. */
    operator fun invoke(request: ResetPasswordRequest): Flow<NetworkResult<*>> {
        check(kind == 1) { "GetCurrentUserUseCase kind $kind does not reset passwords" }
        return repository.resetPassword(request)
    }
}

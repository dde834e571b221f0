package app.coroutine

import app.repository.AuthTokenRepository
import app.repository.requestOtp
import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.RequestOtpRequest
import device.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Merged account use case; [kind] picks the job: 0 deletes the signed-in user, 1 requests a
 * password-reset code, 2 verifies that code (its flow is built from [repository]).
 */
class DeleteUserUseCase(private val authRepository: AuthRepository, private val kind: Int) {

    val repository: AuthTokenRepository get() = authRepository as AuthTokenRepository

    /** Kind 0: deletes user [userId] with [accessToken]. */
    operator fun invoke(accessToken: String, userId: Int): Flow<NetworkResult<*>> {
        check(kind == 0) { "DeleteUserUseCase kind $kind does not delete users" }
        return flow {
            emit(repository.executeAuthenticatedCall { token ->
                repository.authApi.deleteUser("Bearer ${token ?: accessToken}", userId)
            })
        }
    }

    /** Kind 1: asks the server to e-mail a reset code. */
    operator fun invoke(request: RequestOtpRequest): Flow<NetworkResult<*>> {
        check(kind == 1) { "DeleteUserUseCase kind $kind does not request codes" }
        return repository.requestOtp(request)
    }
}

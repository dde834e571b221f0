/*
 * Registers through the register extension; the repository must be an AuthTokenRepository, or the
 * cast throws.
 */
package auth

import app.repository.AuthTokenRepository
import app.repository.register
import com.mirera.domain.model.auth.RegisterRequest
import device.AuthRepository

/** Registers a new account (the sign-in view model's register use case). */
class AuthSyncUseCase(val authRepository: AuthRepository) {
    operator fun invoke(request: RegisterRequest) = (authRepository as AuthTokenRepository).register(request)
}

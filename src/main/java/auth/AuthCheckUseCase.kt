/*
 * Builds the verify-registration flow; the repository must be an AuthTokenRepository, or the cast
 * throws ClassCastException.
 */
package auth

import app.repository.AuthTokenRepository
import app.repository.VerifyRegistrationFlow
import com.mirera.domain.model.auth.VerifyRequest
import device.AuthRepository

/** Checks the e-mailed code that confirms a new account (the verify-registration use case). */
class AuthCheckUseCase(val authRepository: AuthRepository) {
    operator fun invoke(request: VerifyRequest) = VerifyRegistrationFlow(authRepository as AuthTokenRepository, request)
}

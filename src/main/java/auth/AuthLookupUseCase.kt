/*
 * Resends a code through resendOtp; the cast to AuthTokenRepository throws for any other
 * implementation.
 */
package auth

import app.repository.AuthTokenRepository
import app.repository.resendOtp
import device.AuthRepository

/** Sends the account-verification code again (the view models' resend-verification-OTP use case). */
class AuthLookupUseCase(val authRepository: AuthRepository) {
    operator fun invoke(email: String) = (authRepository as AuthTokenRepository).resendOtp(email)
}

/*
 * Emits once the password-reset OTP verification response, run through the repository's
 * safeApiCall with only the request and no access token.
 */
package app.repository

import com.mirera.domain.model.auth.VerifyRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun VerifyOtpFlow(repository: AuthTokenRepository,request: VerifyRequest): Flow<Any?> = flow {
    val response = repository.safeApiCall { repository.authApiService.verifyPasswordResetOtp(request) }
    emit(response)
}

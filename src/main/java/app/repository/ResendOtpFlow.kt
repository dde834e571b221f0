/*
 * Wraps the resend call in a cold flow that emits one safeApiCall result.
 */
package app.repository

import kotlinx.coroutines.flow.flow

fun AuthTokenRepository.resendOtp(email: String) = flow {
    emit(safeApiCall { authApi.resendVerificationOtp(email) })
}

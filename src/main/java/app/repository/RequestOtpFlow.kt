package app.repository

import com.mirera.domain.model.auth.RequestOtpRequest
import kotlinx.coroutines.flow.flow

/**
 * Emits the result of the password reset OTP request API call.
 */
fun AuthTokenRepository.requestOtp(request: RequestOtpRequest) = flow {
    // Emits one result per collection; each new collector triggers a fresh OTP request to the
    // server.
    emit(safeApiCall {
        authApi.requestPasswordResetOtp(request)
    })
}

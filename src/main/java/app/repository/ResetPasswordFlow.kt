/*
 * Exposes the reset-password call as a cold flow that emits one safeApiCall result per collection.
 */
package app.repository

import com.mirera.domain.model.auth.ResetPasswordRequest

import kotlinx.coroutines.flow.flow

fun AuthTokenRepository.resetPassword(request: ResetPasswordRequest) = flow {
    emit(safeApiCall { authApi.resetPassword(request) })
}

/*
 * Success state for a password reset code request, carrying its response.
 */
package app.viewmodel

import com.mirera.domain.model.auth.GenericAuthResponse

sealed class PasswordResetCodeState {
    data class Success(val data: GenericAuthResponse) : PasswordResetCodeState()
}

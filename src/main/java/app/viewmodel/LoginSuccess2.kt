/*
 * Success state of a login attempt, carrying its login response.
 */
package app.viewmodel

import com.mirera.domain.model.auth.LoginResponse

sealed class LoginState {
    data class Success(val data: LoginResponse) : LoginState()
}

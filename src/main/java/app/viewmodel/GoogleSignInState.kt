/*
 * States of Google sign-in: idle, loading, and a success carrying the login response.
 */
package app.viewmodel

import com.mirera.domain.model.auth.LoginResponse

/** Google sign-in progress; [ErrorState] is the failure leaf. */
sealed class GoogleSignInState

object GoogleSignInIdle : GoogleSignInState()

object GoogleSignInLoading : GoogleSignInState()

data class LoginSuccess(val data: LoginResponse) : GoogleSignInState()

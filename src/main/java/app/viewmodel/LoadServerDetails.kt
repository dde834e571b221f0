/*
 * Signs in with a Google ID token. It emits GoogleSignInLoading, then builds a flow from
 * LoginResultFlow over the auth repository cast to AuthTokenRepository and runs it on
 * Dispatchers.IO. LoginResultCollector2 turns each result into a login event.
 */
package app.viewmodel

import app.repository.AuthTokenRepository
import app.repository.LoginResultFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

private suspend fun AuthViewModel.loadServerDetails(scope: CoroutineScope, idToken: String) {
    loginEvents.emit(GoogleSignInLoading)
    flow(
        LoginResultFlow(
            googleSignInUseCase.authRepository as AuthTokenRepository,
            idToken
        )
    ).flowOn(Dispatchers.IO).collect(LoginResultCollector2(scope, this))
}

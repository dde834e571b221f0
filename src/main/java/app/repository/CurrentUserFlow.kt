/*
 * Emits once the current user, fetched through executeAuthenticatedCall with the token sent as a
 * Bearer header.
 */
package app.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun CurrentUserFlow(repository: AuthTokenRepository): Flow<Any?> = flow {
    emit(repository.executeAuthenticatedCall { token ->
        repository.authApiService.getCurrentUser("Bearer $token")
    })
}

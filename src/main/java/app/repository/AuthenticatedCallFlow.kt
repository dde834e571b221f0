/*
 * Emits once the result of running DeleteUserCall(query, limit) through executeAuthenticatedCall.
 */
package app.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun AuthenticatedCallFlow(repository: AuthTokenRepository,query: String,limit: Int): Flow<Any?> = flow {
    emit(repository.executeAuthenticatedCall(DeleteUserCall(repository,query, limit)))
}

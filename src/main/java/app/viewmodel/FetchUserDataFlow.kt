/*
 * Announces a user fetch only when forced or when no user is held yet, then collects the
 * current-user flow for the stored token.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class FetchUserDataFlow(
    private val repository: ProfileViewModel,
    private val forceFetch: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (forceFetch || repository.mutableUser.value == null) {
            repository.mutableMessages.emit(UserFetchStarted)
        }

        val token = repository.preferences.getAccessToken()
        // If no access token is stored, this throws a NullPointerException.
        val flow = repository.getCurrentUserUseCase(token!!)

        flow.collect(UserDataCollector(scope, repository, forceFetch))
    }
}

/*
 * Deletes the current user's account when there is both a non-blank token and a known user id. It
 * emits ProfileLoading to the logout flow and collects the delete use case on the IO dispatcher
 * through DeleteAccountCollector; otherwise it emits an ErrorUiState.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class DeleteAccountAction(private val scope: CoroutineScope, private val viewModel: ProfileViewModel) {
    suspend fun run() {
        val handler = viewModel.mutableLogout
        // A missing or blank token reaches the error branch below.
        val sessionToken = viewModel.preferences.getAccessToken()
        if (!sessionToken.isNullOrBlank()) {
            val userId = viewModel.mutableUser.value?.id
            // A null user id skips the request and emits a try-later error instead.
            userId?.let {
                handler.emit(ProfileLoading)
                val deleteAccountFlow = viewModel.deleteUserUseCase(sessionToken, it).flowOn(Dispatchers.IO)
                deleteAccountFlow.collect(DeleteAccountCollector(scope, viewModel))
            } ?: handler.emit(ErrorUiState(Exception("Processing your request try again later!")))
        } else {
            handler.emit(ErrorUiState(Exception("Authentication token not found")))
        }
    }
}

/*
 * Turns a profile update result into view model state. On success it sets the cached user's first
 * name, saves the user and emits a user-data event. On error or unauthenticated it emits an error
 * state with the server message or a fallback text.
 */
package app.viewmodel

import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.UserModel
import kotlinx.coroutines.flow.FlowCollector

class ProfileUpdateHandler(
    private val store: ProfileViewModel,
    private val firstName: String,
) : FlowCollector<Any?> {

    override suspend fun emit(auth: Any?) {
        // The cast throws for any value that is not a NetworkResult, including null.
        val auth2 = auth as NetworkResult<*>
        val user = store._user
        val resultFlow = store._updateProfileState
        when (auth2) {
            is NetworkResult.Success -> {
                val currentUser = user.value ?: UserModel()
                val updatedUser = currentUser.copy(
                    firstName = firstName,
                    lastName = currentUser.lastName
                )

                user.value = updatedUser
                store.sharedPreferenceManager.saveUser(updatedUser)

                resultFlow.emit(UserDataEvent(updatedUser))
            }

            is NetworkResult.Error -> {
                resultFlow.emit(ErrorUiState(Exception(auth2.message ?: "Failed to update profile")))
            }

            is NetworkResult.Unauthenticated -> {
                resultFlow.emit(ErrorUiState(Exception(auth2.message ?: "Authentication error")))
            }
        }
    }
}

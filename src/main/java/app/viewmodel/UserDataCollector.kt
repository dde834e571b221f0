/*
 * Applies the result of a user fetch to the profile view model. A Success holding a user first
 * emits a success event, then stores the user in currentUser, updates membership from its creation
 * date and caches it in preferences. Error and Unauthenticated results emit an error event only
 * when force is set or no user is loaded yet, so an unforced refresh does not report failures over
 * an already shown user.
 */
package app.viewmodel

import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.UserResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class UserDataCollector(viewModelScope: CoroutineScope, private val owner: ProfileViewModel, private val force: Boolean) : FlowCollector<NetworkResult<UserResponse>> {
    override suspend fun emit(value: NetworkResult<UserResponse>) {
        handleUserResult(value)
    }

    suspend fun handleUserResult(result: NetworkResult<UserResponse>) {
        val currentUser = owner.currentUser
        val messages = owner.mutableMessages
        when (result) {
            is NetworkResult.Success -> {
                // Both the wrapper's data and its inner data must be non-null. Otherwise a success
                // event is still emitted, but nothing is stored or cached.
                val response = result.data?.data ?: run {
                    messages.emit(ProfileMessagesEvent.SuccessEvent(Unit))
                    return
                }
                messages.emit(ProfileMessagesEvent.SuccessEvent(Unit))
                currentUser.value = response
                owner.updateMembership(response.createdAt)
                owner.preferences.saveUser(response) // Cache user
            }

            is NetworkResult.Error -> {
                // Only report the failure when forced or when no user is loaded yet
                if (force || currentUser.value == null) {
                    messages.emit(
                        ProfileMessagesEvent.ErrorEvent(
                            Exception(result.message ?: "Failed to fetch user data")
                        )
                    )
                }
            }

            is NetworkResult.Unauthenticated -> {
                // Same rule as for errors: with force false and a user already present, an expired
                // session goes unreported.
                if (force || currentUser.value == null) {
                    messages.emit(
                        ProfileMessagesEvent.ErrorEvent(
                            Exception(
                                result.message ?: "User Session Expired, Please Login Again."
                            )
                        )
                    )
                }
            }
        }
    }
}

/*
 * Validates a new username and checks the stored access token. It then emits loading and collects
 * the repository's profile update into a ProfileUpdateHandler, all through the profile view
 * model's update state.
 */
package app.viewmodel

import com.mirera.domain.model.auth.UpdateProfileRequest

internal class ProfileUpdateCoroutine(
    private val username: String,
    private val owner: ProfileViewModel
) {
    suspend fun run() {
        val viewModel = owner
        val updateState = viewModel._updateProfileState
        // Accepted lengths are 2 to 15 characters inclusive; "a" (1) or a 16-character name is
        // rejected before the token is read.
        if (username.length < 2 || username.length > 15) {
            launchUsernameError(viewModel)
            return
        }
        // A missing or blank token gets the session-expired error below.
        val token = viewModel.sharedPreferenceManager.accessToken
        if (token.isNullOrBlank()) {
            updateState.emit(ProfileError(Exception("User Session Expired, Please Login Again.")))
            return
        }
        updateState.emit(ProfileLoading)

        val request = UpdateProfileRequest(username, null)

        viewModel.authRepository.updateProfile(token, request)
            .collect(ProfileUpdateHandler(viewModel, username))
    }
}

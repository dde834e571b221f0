/*
 * Uploads avatarPart in a multipart request; unlike the other flows it holds no token, sending
 * whichever one executeAuthenticatedCall passes to the block.
 */
package app.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody

/**
 * Emits the result of an authenticated avatar upload.
 */
class UpdateAvatarFlow(
    private val repository: AuthTokenRepository,
    private val avatarPart: MultipartBody.Part,
){
    /**
     * The flow is cold, so each collection uploads again.
     */
    fun asFlow(): Flow<Any> = flow {
        emit(
            repository.executeAuthenticatedCall { token ->
                repository.authApi.updateAvatar(
                    "Bearer $token",
                    avatarPart
                )
            }
        )
    }
}

/*
 * Keeps the session tokens in shared preferences and exposes the auth endpoints as flows. Referral
 * status, profile and avatar updates are handed to separate flow builders, which get this
 * repository and reach the API through authApi. Referral progress goes through the inherited
 * executeAuthenticatedCall, whose lambda receives a token and sends it as a Bearer header.
 * refreshTokenAndGetNewAccessToken trades the stored refresh token for new tokens, saves them, and
 * returns the new access token.
 */
package app.repository

import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.api.AuthApiService
import com.mirera.domain.model.auth.AuthenticatedApiCall
import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.ReferralStatusRequest
import com.mirera.domain.model.auth.RefreshTokenRequest
import com.mirera.domain.model.auth.UpdateProfileRequest
import device.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import okhttp3.MultipartBody

class AuthTokenRepository(
    val authApiService: AuthApiService,
    val sharedPreferenceManager: SharedPreferenceManager
) : AuthenticatedApiCall(), AuthRepository {

    /** The name the request flows use for the auth API. */
    val authApi: AuthApiService get() = authApiService

    override fun updateReferralStatus(accessToken: String, request: ReferralStatusRequest): Flow<Any> =
        ReferralStatusFlow(this, accessToken, request).asFlow()

    override fun getReferralProgress(accessToken: String): Flow<NetworkResult<*>> = flow {
        emit(executeAuthenticatedCall(accessToken) { token -> authApi.getReferralProgress("Bearer $token") })
    }

    override fun updateProfile(token: String, request: UpdateProfileRequest): Flow<Any> =
        UpdateProfileFlow(this, token, request).asFlow()

    /** Uploads the avatar part; success carries the server's UserResponse. */
    fun updateAvatar(part: MultipartBody.Part): Flow<Result<Any>> = UpdateAvatarFlow(this, part).asFlow().map { value ->
        val result = value as NetworkResult<*>
        // Success with null data also counts as a failure, and the message falls back to the fixed
        // text when the result has none.
        if (result is NetworkResult.Success && result.data != null) Result.success(result.data!!)
        else Result.failure(Exception(result.message ?: "Avatar upload failed"))
    }

    override fun getCurrentAccessToken(): String = sharedPreferenceManager.accessToken

    /**
     * Returns null instead of throwing on every failure path: no stored refresh token, an
     * unsuccessful or empty response, or any exception caught below.
     */
    override suspend fun refreshTokenAndGetNewAccessToken(): String? = try {
        val refreshToken = sharedPreferenceManager.refreshToken
        if (!refreshToken.isNullOrEmpty()) {
            val request=RefreshTokenRequest(refreshToken)
            val response = authApiService.refreshToken(request)
            if (response.isSuccessful && response.body() != null) {
                val payload = response.body()!!
                // Each token is saved only when the server sent it, so a reply holding just an
                // access token keeps the old refresh token.
                payload.data?.let {
                    it.accessToken?.let { newToken ->
                        sharedPreferenceManager.saveAccessToken(
                            newToken
                        )
                    }
                    it.refreshToken?.let { newToken ->
                        sharedPreferenceManager.saveRefreshToken(
                            newToken
                        )
                    }
                }
                // Read from the response, so this is null when a successful reply carries no
                // access token.
                payload.data?.accessToken
            } else {
                // Only a 401 logs the user out; other error codes leave the stored tokens in
                // place.
                if (response.code() == 401) {
                    sharedPreferenceManager.logout()
                }
                null
            }
        } else null
    } catch (e: Exception) {
        null
    }
}

package app.repository

import app.auth.AuthRepository
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.api.AuthApiService
import com.mirera.domain.model.auth.AuthenticatedApiCall
import com.mirera.domain.model.auth.RefreshTokenRequest

class AuthTokenRepository(
    val authApiService: AuthApiService,
    val sharedPreferenceManager: SharedPreferenceManager
) : AuthenticatedApiCall(), AuthRepository {

    override fun getCurrentAccessToken(): String = sharedPreferenceManager.accessToken

    /**
     * Returns the new access token, or null when no refresh token is stored, the call fails, or
     * any exception is thrown.
     */
    override suspend fun refreshTokenAndGetNewAccessToken(): String? = try {
        val refreshToken = sharedPreferenceManager.refreshToken
        if (!refreshToken.isNullOrEmpty()) {
            val request=RefreshTokenRequest(refreshToken)
            val response = authApiService.refreshToken(request)
            if (response.isSuccessful && response.body() != null) {
                val payload = response.body()!!
                // Each token is saved only when present, so a response missing one keeps the old
                // stored value.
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
                payload.data?.accessToken
            } else {
                // Only a 401 clears the session through logout; other failures keep the stored
                // tokens.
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

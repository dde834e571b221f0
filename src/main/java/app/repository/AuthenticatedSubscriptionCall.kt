/*
 * Adapts the auth layer to AuthenticatedApiCall for subscription requests, reading the access
 * token from preferences and delegating refresh to the auth repository.
 */
package app.repository

import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.api.SubscriptionApiService
import com.mirera.domain.model.auth.AuthenticatedApiCall
import device.AuthRepository

class AuthenticatedSubscriptionCall(
    val subscriptionApi: SubscriptionApiService,
    private val preferences: SharedPreferenceManager,
    private val authRepository: AuthRepository
) : AuthenticatedApiCall() {
    /**
     * Read on every call, so a token saved after construction is picked up.
     */
    override fun getCurrentAccessToken(): String = preferences.getAccessToken()
    
    // Only the token-based auth repository can refresh the access token
    override suspend fun refreshTokenAndGetNewAccessToken(): String? =
        (authRepository as? AuthTokenRepository)?.refreshTokenAndGetNewAccessToken()
}

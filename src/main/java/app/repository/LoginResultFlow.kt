/*
 * Performs a Google sign-in and emits its single result, storing session data beforehand on
 * success. GoogleSignInCall runs through safeApiCall, and the nested response data provides tokens
 * and the user.
 */
package app.repository

import com.mirera.domain.model.auth.LoginResponse
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class LoginResultFlow(
    private val repository: AuthTokenRepository,
    private val idToken: String,
) {
    suspend fun collect(collector: FlowCollector<NetworkResult<LoginResponse>>) {
        // Saves finish inside also before emit, so collectors never see a success ahead of its
        // persisted tokens.
        collector.emit(
            repository.safeApiCall(GoogleSignInCall(repository, idToken)).also { result ->
                if (result is NetworkResult.Success) {
                    // Null data, tokens or user skip their saves without affecting the emitted
                    // result.
                    result.data?.data?.let { data ->
                        data.accessToken?.let { repository.sharedPreferenceManager.saveAccessToken(it) }
                        data.refreshToken?.let { repository.sharedPreferenceManager.saveRefreshToken(it) }
                        // Save user first — customerId lives there (top-level, nullable)
                        data.user?.let { u ->
                            repository.sharedPreferenceManager.saveUser(u)
                            (u.stripeCustomerId ?: u.customerId)?.let {
                                // stripeCustomerId takes priority; customerId is the fallback, and
                                // nothing is saved if both are null.
                                repository.sharedPreferenceManager.saveStripeCustomerId(
                                    it
                                )
                            }
                        }
                    }
                }
            }
        )
    }
}

/*
 * Performs an email login and emits its single result, persisting session data first when it
 * succeeds. LoginCall runs through safeApiCall, and on success the nested response data supplies
 * tokens and the user for SharedPreferenceManager.
 */
package app.repository

import com.mirera.domain.model.auth.LoginRequest
import com.mirera.domain.model.auth.LoginResponse
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class LoginFlow(
    private val repository: AuthTokenRepository,
    private val request: LoginRequest,
) {
    suspend fun collect(collector: FlowCollector<NetworkResult<LoginResponse>>) {
        // also runs the saves before emit, so collectors see the stored session; failures are
        // emitted unchanged and save nothing.
        collector.emit(
            repository.safeApiCall(LoginCall(repository, request)).also { result ->
                if (result is NetworkResult.Success) {
                    // Each field is saved only when non-null, so a missing token leaves the stored
                    // one untouched.
                    result.data?.data?.let { data ->
                        data.accessToken?.let { repository.sharedPreferenceManager.saveAccessToken(it) }
                        data.refreshToken?.let { repository.sharedPreferenceManager.saveRefreshToken(it) }
                        // Save user first — customerId lives there (top-level, nullable)
                        data.user?.let { u ->
                            repository.sharedPreferenceManager.saveUser(u)
                            (u.stripeCustomerId ?: u.customerId)?.let {
                                // With both ids set, stripeCustomerId is saved; customerId is used
                                // only when it is null, and neither when both are null.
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

/*
 * Deferred email login: each invoke sends the held LoginRequest to authApi, returning the raw
 * Retrofit response.
 */
package app.repository

import com.mirera.domain.model.auth.LoginRequest
import com.mirera.domain.model.auth.LoginResponse
import retrofit2.Response

class LoginCall(
    private val repository: AuthTokenRepository, private val request: LoginRequest
) : suspend () -> Response<LoginResponse> {
    override suspend operator fun invoke(): Response<LoginResponse> =
        repository.authApi.login(request)
}

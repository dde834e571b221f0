/*
 * Deferred Google sign-in: each invoke sends the ID token to authApi and returns the raw Retrofit
 * response.
 */
package app.repository

import com.mirera.domain.model.auth.LoginResponse
import retrofit2.Response

class GoogleSignInCall(
    private val repository: AuthTokenRepository, private val idToken: String
) : suspend () -> Response<LoginResponse> {
    override suspend operator fun invoke(): Response<LoginResponse> =
        repository.authApi.googleSignIn(idToken)
}

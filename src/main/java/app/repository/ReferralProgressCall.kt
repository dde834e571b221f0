/*
 * Fetches referral progress with a Bearer token, bypassing executeAuthenticatedCall.
 */
package app.repository

suspend fun ReferralProgressCall(repository: AuthTokenRepository,token: String): Any? {
    return repository.authApiService.getReferralProgress("Bearer $token")
}

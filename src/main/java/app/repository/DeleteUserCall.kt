package app.repository

/**
 * Deletes the user [userId] with the token given at construction.
 */
class DeleteUserCall(
    private val repository: AuthTokenRepository,
    private val token: String,
    private val userId: Int
) {
    /**
     * [latestToken] is not used; the token given at construction is sent.
     */
    suspend operator fun invoke(latestToken: String): Any? = repository.authApi.deleteUser(
        "Bearer $token",
        userId
    )
}

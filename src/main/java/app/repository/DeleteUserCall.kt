package app.repository

/**
 * Deletes the user [userId] with the token given at construction, and on a retry with the token
 * passed to that call.
 */
class DeleteUserCall(
    private val repository: AuthTokenRepository,
    private val token: String,
    private val userId: Int
) {
    private var retried = false

    /**
     * The first call sends the token given at construction; a retry sends [latestToken].
     */
    suspend operator fun invoke(latestToken: String): Any? {
        val sent = if (retried) latestToken else token
        retried = true
        return repository.authApi.deleteUser(
            "Bearer $sent",
            userId
        )
    }
}

/*
 * Deletes every stored socket session log entry tagged CHAT, via the repository's
 * clearChatSessions.
 */
package app.logging

class SocketChatLogInserter(private val repository: SocketSessionLogRepository) {

    suspend fun insert() {
        repository.clearChatSessions()
    }
}

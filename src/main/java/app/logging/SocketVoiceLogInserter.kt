/*
 * Deletes every stored socket session log entry tagged VOICE, via the repository's
 * clearVoiceSessions.
 */
package app.logging

class SocketVoiceLogInserter(private val repository: SocketSessionLogRepository) {

    suspend fun insert() {
        repository.clearVoiceSessions()
    }
}

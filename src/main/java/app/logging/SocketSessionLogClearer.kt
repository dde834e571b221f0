/*
 * Deletes all stored socket session log entries, of every session type.
 */
package app.logging

class SocketSessionLogClearer(private val repository: SocketSessionLogRepository) {

    suspend fun clear() {
        repository.clear()
    }
}

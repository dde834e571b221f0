/*
 * Deletes all stored app log entries by delegating to the repository's clearAll.
 */
package app.logging

class AppLogClearer(private val repository: AppLogRepository) {

    suspend fun clear() {
        repository.clearAll()
    }
}

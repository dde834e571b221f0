/*
 * Asks the repository to delete old unsaved app logs using the configured line limit.
 */
package app.logging

class AppLogPruner(private val repository: AppLogRepository) {

    suspend fun prune() {
        repository.pruneOldLogs()
    }
}

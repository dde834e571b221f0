/*
 * Returns the repository's recent app logs, already mapped from stored entities to AppLog.
 */
package app.logging

import com.mirera.domain.model.AppLog

class AppLogLoader(private val repository: AppLogRepository) {

    suspend fun load(): List<AppLog> {
        return repository.getRecentLogs()
    }
}

/*
 * Calls the log DAO's saved-state update, passing includeSaved as the new state and cutoffMillis
 * as its second argument.
 */
package app.logs

import app.logging.AppLogRepository

class LogPurgeTask(
    private val repository: AppLogRepository,
    private val cutoffMillis: Long,
    private val includeSaved: Boolean,
) {
    suspend fun purge() {
        repository.appLogDao.updateLogSavedState(
            saved = includeSaved,
            cutoffMillis
        )
    }
}

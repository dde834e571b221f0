/*
 * Stores one debug-level ("D") log entry stamped with the current time and marked unsaved, then
 * asks the repository to trim its logs; any exception from either step is swallowed.
 */
package app.logs

import app.logging.AppLogRepository
import vpn.entity.AppLogEntity

class LogWriter(
    private val repository: AppLogRepository,
    private val tag: String,
    private val message: String
) {
    suspend fun write() {
        try {
            repository.appLogDao.insert(
                AppLogEntity(
                    id = 0L,
                    timestamp = System.currentTimeMillis(),
                    level = "D",
                    tag = tag,
                    message = message,
                    isSaved = false
                )
            )
            // Trimming runs only after the insert succeeds, because an insert failure jumps
            // straight to the catch block.
            repository.trimLogs()
        } catch (e: Exception) {
            // Failures while writing a log entry are ignored.
        }
    }
}

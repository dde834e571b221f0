/*
 * Prunes old app logs through the holder's repository on the IO dispatcher, suspending the caller
 * until the pruning finishes.
 */
package app.viewmodel

import app.logging.AppLogPruner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitialDataLoader(private val source: AppLogQueryHolder) {
    suspend fun load() {
        withContext(Dispatchers.IO) {
            AppLogPruner(source.appLogRepository).pruneOldLogs()
        }
    }
}

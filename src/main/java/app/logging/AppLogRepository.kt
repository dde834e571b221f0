/*
 * Stores and reads app log entries through the DAO and maps each stored entity to the AppLog
 * domain model. Reads come either as a live Flow that re-maps every list the DAO emits, or as a
 * one-shot suspend fetch on the IO dispatcher. Size control reads appLogMaxLines from preferences
 * on each call, so a changed setting applies on the next prune or trim. printLogs replays the
 * stored entries to Android's logcat.
 */
package app.logging

import android.util.Log
import app.data.dao.AppLogDao
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import vpn.entity.AppLogEntity

class AppLogRepository(
    val appLogDao: AppLogDao,
    val sharedPreferenceManager: SharedPreferenceManager
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Cold flow: nothing is queried until it is collected, and every list the DAO emits is mapped
     * in full.
     */
    fun flow(): Flow<List<AppLog>> =
        appLogDao.observeTop()
            .map { list -> list.map { it.toAppLog() } }

    /**
     * One-shot counterpart of flow(), switched to the IO dispatcher so the query stays off the
     * caller's thread.
     */
    suspend fun getRecentLogs(): List<AppLog> {
        return withContext(Dispatchers.IO) {
            appLogDao.fetchTop()
                .map { it.toAppLog() }
        }
    }

    suspend fun clearAll() {
        withContext(Dispatchers.IO) {
            appLogDao.clear()
        }
    }

    /**
     * Unlike trimLogs, this always calls the DAO deletion without checking the current count
     * first.
     */
    suspend fun pruneOldLogs() {
        withContext(Dispatchers.IO) {
            appLogDao.deleteOldUnsavedLogs(sharedPreferenceManager.appLogMaxLines)
        }
    }

    /**
     * Member extension, so outside this class it can be called only with the repository as
     * receiver, as the mapping collectors do.
     */
    fun AppLogEntity.toAppLog() =
        AppLog(
            id = id,
            timestamp = timestamp,
            level = level,
            tag = tag,
            message = message,
            isSaved = isSaved
        )

    // Trims the stored log once it holds more entries than the configured maximum.
    suspend fun trimLogs() {
        val max = sharedPreferenceManager.appLogMaxLines
        val count = appLogDao.getLogCount()
        // Strictly greater: with a maximum of 500, a count of 500 deletes nothing, while 501 calls
        // the deletion with 500.
        if (count > max) {
            appLogDao.deleteOldUnsavedLogs(max)
        }
    }

    suspend fun printLogs() {
        appLogDao.getAllLogs().forEach { log ->
                val prefix = if (log.isSaved) "[SAVED] " else ""
                when(log.level) {
                    "E" -> Log.e(log.tag, "$prefix${log.message}")
                    "W" -> Log.w(log.tag, "$prefix${log.message}")
                    "I" -> Log.i(log.tag, "$prefix${log.message}")
                    "V" -> Log.v(log.tag, "$prefix${log.message}")
                    else -> Log.d(log.tag, "$prefix${log.message}")
                }
            }
    }
}

package app.logging

import app.data.dao.AppLogDao2
import com.mirera.domain.model.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import vpn.entity.AppLogEntity

class AppLogRepository(
    private val appLogDao: AppLogDao2
) {

    /**
     * Re-emits the mapped list each time the observed DAO query emits.
     */
    fun flow(): Flow<List<AppLog>> =
        appLogDao.observeTop()
            .map { list -> list.map { it.toAppLog() } }

    suspend fun getRecentLogs(): List<AppLog> {
        // DAO calls run on the IO dispatcher so callers may use any context.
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

    suspend fun pruneOldLogs() {
        withContext(Dispatchers.IO) {
            appLogDao.keepLatest()
        }
    }

    /**
     * Member extension, so outside callers must bring the repository into scope.
     */
    fun AppLogEntity.toAppLog() =
        AppLog(
            id = id,
            timestamp = timestamp,
            level = level,
            tag = tag,
            message = message,
            extra = extra
        )

}

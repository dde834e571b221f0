package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow
import vpn.entity.AppLogEntity

public class AppLogDao(
    public val database: RoomDatabase,
) {
    /**
     * Kind 0 selects the app_logs insert statement.
     */
    public val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(0)

    /** Stores one log line and returns its row id. */
    public suspend fun insert(log: AppLogEntity): Long =
        performSuspending(database, false, true) { insertAdapter.insertAndReturnId(it, log) }

    /** Every log line, oldest first. */
    @Suppress("UNCHECKED_CAST")
    public suspend fun getAllLogs(): List<AppLogEntity> =
        performSuspending(database, true, false, DatabaseQueryFunction(0)) as List<AppLogEntity>

    /** Number of log lines not marked saved. */
    public suspend fun getLogCount(): Int =
        performSuspending(database, true, false) { connection ->
            val statement = connection.prepare("SELECT COUNT(*) FROM app_logs WHERE isSaved = 0")
            try {
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }

    /** Keeps the newest [limit] unsaved lines and deletes the older unsaved ones. */
    public suspend fun deleteOldUnsavedLogs(limit: Int) {
        performSuspending(database, false, true, DeleteOldUnsavedLogs(limit))
    }

    /** Marks the line with [id] saved or unsaved. */
    public suspend fun updateLogSavedState(saved: Boolean, id: Long) {
        performSuspending(database, false, true, UpdateLogSavedState(saved, id))
    }

    /** Every log line, newest first, emitted again on each change of app_logs. */
    @Suppress("UNCHECKED_CAST")
    public fun observeTop(): Flow<List<AppLogEntity>> =
        createFlow(database, false, arrayOf("app_logs"), QueryCallable(null, 0)) as Flow<List<AppLogEntity>>

    /** Every log line, newest first. */
    @Suppress("UNCHECKED_CAST")
    public suspend fun fetchTop(): List<AppLogEntity> =
        performSuspending(database, true, false, QueryCallable(null, 0)) as List<AppLogEntity>

    /** Deletes every log line, saved ones too. */
    public suspend fun clear() {
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM app_logs")
            try {
                statement.step()
            } finally {
                statement.close()
            }
        }
    }
}

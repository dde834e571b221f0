package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.dispatch.DispatchFunction
import kotlinx.coroutines.flow.Flow
import vpn.entity.AccessType
import vpn.entity.FirestoreLogEntity

class FirestoreLogDao(
    val database: RoomDatabase,
) {
    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(this, 3)

    /** Stores one Firestore access. */
    suspend fun insertFirestoreLogEntry(entry: FirestoreLogEntity) {
        performSuspending(database, false, true) { insertAdapter.insert(it, entry) }
    }

    /** Number of logged reads. */
    suspend fun countUnuploadedLogs(): Int = performSuspending(database, true, false, DatabaseQueryFunction(5)) as Int

    /** Number of logged writes and deletes. */
    suspend fun countUploadedLogs(): Int = performSuspending(database, true, false, DatabaseQueryFunction(6)) as Int

    /** Number of logged accesses that failed. */
    suspend fun countTotalLogs(): Int = performSuspending(database, true, false, DatabaseQueryFunction(7)) as Int

    /** Deletes every logged access. */
    suspend fun clearAllLogs() {
        performSuspending(database, false, true, DatabaseQueryFunction(8))
    }

    companion object {
        // Maps stored text to AccessType by exact, case-sensitive name; any other string throws
        // IllegalArgumentException.
        fun parseAccessType(v: String): AccessType =
            when (v) {
                "READ" -> AccessType.READ
                "QUERY" -> AccessType.QUERY
                "WRITE" -> AccessType.WRITE
                "DELETE" -> AccessType.DELETE
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $v")
            }
    }

    // The developer tools' Firestore tab lists the log.
    /** The newest 100 logged accesses, newest first, emitted again on each change of firestore_logs. */
    @Suppress("UNCHECKED_CAST")
    fun getAllLogs(): Flow<List<FirestoreLogEntity>> =
        createFlow(database, false, arrayOf("firestore_logs"), DispatchFunction(this, 27) as (SQLiteConnection) -> List<FirestoreLogEntity>)
}

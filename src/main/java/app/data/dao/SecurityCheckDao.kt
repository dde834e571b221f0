package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import vpn.entity.SecurityCheckRecord

class SecurityCheckDao(
    val database: RoomDatabase,
) {
    /**
     * Constructed with type 4 and no owner.
     */
    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(4)

    /** The single record (id 1), or null before it is first saved. */
    suspend fun getRecord(): SecurityCheckRecord? =
        performSuspending(database, true, false, DatabaseQueryFunction(9)) as SecurityCheckRecord?

    /** Stores the record, replacing the stored one. */
    suspend fun save(record: SecurityCheckRecord) {
        performSuspending(database, false, true) { insertAdapter.insert(it, record) }
    }

    /** Records the end of a full check at [lastFullCheckTime]. */
    suspend fun updateLastFullCheckTime(lastFullCheckTime: Long) {
        performSuspending(database, false, true, SecurityCheckUpdater(lastFullCheckTime, 0))
    }

    /** Flags the record and counts one more detected tampering at [timestamp]. */
    suspend fun setFlagged(timestamp: Long) {
        performSuspending(database, false, true, SecurityCheckUpdater(timestamp, 1))
    }

    /** Counts one more connection attempt at [timestamp]. */
    suspend fun incrementConnectionCount(timestamp: Long) {
        performSuspending(database, false, true, SecurityCheckUpdater(timestamp, 2))
    }
}

/*
 * Both calls go through Room's performSuspending: insert as a write inside a transaction, and
 * wasCheckedThisWeek as a read-only call without a transaction whose answer comes from the query
 * object.
 */
package app.fraud2

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.data.dao.EntityInsertAdapter

/**
 * [FraudScanDao] on the fraud scan database: inserts through the fraud_scans adapter, the weekly
 * check through [FraudScanExistsQuery].
 */
class FraudScanDaoImpl(val database: RoomDatabase) : FraudScanDao {
    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(7)

    override suspend fun insert(scan: FraudScanEntity) {
        performSuspending(database, false, true) { insertAdapter.insert(it, scan) }
    }

    /**
     * url and oneWeekAgo are passed through unchanged, so the caller computes the cut-off.
     */
    override suspend fun wasCheckedThisWeek(url: String, oneWeekAgo: Long): Boolean =
        performSuspending(database, true, false, FraudScanExistsQuery(url, oneWeekAgo))
}

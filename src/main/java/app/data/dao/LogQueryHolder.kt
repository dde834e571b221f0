package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

/**
 * Holds the database together with an EntityInsertAdapter built with 6.
 */
class VpnPerformanceSummaryDao(val database: RoomDatabase) {
    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(6)

    /** Deletes the summaries dated before the given date (yyyy-MM-dd). */
    suspend fun syncByUserId(date: String) {
        performSuspending(database, false, true, QueryCallable(date, 11))
    }
}

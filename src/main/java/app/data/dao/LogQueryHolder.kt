package app.data.dao

import androidx.room.RoomDatabase

/**
 * Holds the database together with an EntityInsertAdapter built with 6.
 */
class VpnPerformanceSummaryDao(val database: RoomDatabase) {
    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(6)
}

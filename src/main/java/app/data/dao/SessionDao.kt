/*
 * Stores one event per call in a write transaction through its insert adapter and returns the row
 * id the adapter reports.
 */
package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import vpn.entity.EventEntity

class EventDao(
    val database: RoomDatabase,
) {
    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(2)

    /** Stores one event and returns its row id. */
    suspend fun insert(event: EventEntity): Long =
        performSuspending(database, false, true) { insertAdapter.insertAndReturnId(it, event) }
}

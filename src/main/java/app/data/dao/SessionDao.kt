package app.data.dao

import androidx.room.RoomDatabase

class EventDao(
    val database: RoomDatabase,
) {
    /**
     * Constructed with type 2 only and no owner.
     */
    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(2)
}

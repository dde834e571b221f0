package app.data.dao

import androidx.room.RoomDatabase

/**
 * Holds the database together with an EntityAdapter built with 6.
 */
class LogQueryHolder(val database: RoomDatabase) {
    val adapter: EntityAdapter = EntityAdapter(6)
}

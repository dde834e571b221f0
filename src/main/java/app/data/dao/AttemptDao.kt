package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import vpn.entity.SocketSessionLogEntity

/**
 * Holds the handle and the insert adapter for socket session logs.
 */
public class SocketSessionLogDao(
    database: RoomDatabase
) {
    public val database: RoomDatabase

    public val insertAdapter: EntityInsertAdapter

    init {
        this.database = database
        this.insertAdapter = EntityInsertAdapter(this, 5)
    }

    /** Stores one socket message and returns its row id. */
    public suspend fun insert(log: SocketSessionLogEntity): Long =
        performSuspending(database, false, true) { insertAdapter.insertAndReturnId(it, log) }

    /** Deletes every socket log. */
    public suspend fun clear() {
        performSuspending(database, false, true, DatabaseQueryFunction(12))
    }

    /** Deletes the socket logs of one session type (CHAT, VOICE). */
    public suspend fun deleteBySessionType(sessionType: String) {
        performSuspending(database, false, true, QueryCallable(sessionType, 2))
    }
}

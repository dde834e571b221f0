package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow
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

    // Socket logs tab: the reads over the socket_session_logs queries the code holds.
    /** Every socket log, newest first, emitted again on each change of socket_session_logs. */
    @Suppress("UNCHECKED_CAST")
    public fun observeAll(): Flow<List<SocketSessionLogEntity>> =
        createFlow(database, false, arrayOf("socket_session_logs"), DatabaseQueryFunction(11)) as Flow<List<SocketSessionLogEntity>>

    /** The socket logs of one session type (CHAT, VOICE), newest first, emitted again on each change. */
    @Suppress("UNCHECKED_CAST")
    public fun observeBySessionType(sessionType: String): Flow<List<SocketSessionLogEntity>> =
        createFlow(database, false, arrayOf("socket_session_logs"), QueryCallable(sessionType, 3)) as Flow<List<SocketSessionLogEntity>>
}

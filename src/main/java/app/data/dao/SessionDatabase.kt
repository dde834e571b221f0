package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import com.mirera.data.mapper.Converters
import vpn.entity.SessionEntity
import vpn.entity.SessionTypeEntity

/**
 * Holds the database handle, the shared converters and the insert adapter for sessions.
 */
public class SessionDao(
    database: RoomDatabase
) {
    public val converters: Converters = Converters()

    public val database: RoomDatabase

    public val insertAdapter: EntityInsertionAdapter

    init {
        this.database = database
        this.insertAdapter = EntityInsertionAdapter(this, 2)
    }

    /** Stores one session, replacing any with the same id. */
    public suspend fun insert(session: SessionEntity) {
        performSuspending(database, false, true) { insertAdapter.insert(it, session) }
    }

    /** Active sessions of every type. */
    @Suppress("UNCHECKED_CAST")
    public suspend fun getActiveSessions(): List<SessionEntity> =
        performSuspending(database, true, false, ActiveSessionsQuery(0, this)) as List<SessionEntity>

    /** Active sessions of one type. */
    @Suppress("UNCHECKED_CAST")
    public suspend fun getActiveSessionsByType(type: SessionTypeEntity): List<SessionEntity> =
        performSuspending(database, true, false, SessionQueryCallable(this, type, 2)) as List<SessionEntity>

    /** Sessions that ended within [startTime]..[endTime], newest end first. */
    @Suppress("UNCHECKED_CAST")
    public suspend fun getSessionsEndedBetween(startTime: Long, endTime: Long): List<SessionEntity> =
        performSuspending(database, true, false, SessionUpdateQuery(3, startTime, endTime, this)) as List<SessionEntity>

    /** Sessions of one type that ended within [startTime]..[endTime], newest end first. */
    @Suppress("UNCHECKED_CAST")
    public suspend fun getSessionsByTypeEndedBetween(startTime: Long, endTime: Long, type: SessionTypeEntity): List<SessionEntity> =
        performSuspending(database, true, false, SessionOperation(startTime, endTime, this, type)) as List<SessionEntity>

    /** Deletes the sessions of one type that ended within [startTime]..[endTime]; returns how many. */
    public suspend fun deleteSessionsByTypeEndedBetween(type: SessionTypeEntity, startTime: Long, endTime: Long): Int =
        performSuspending(database, false, true, SessionOperation(this, type, startTime, endTime)) as Int

    /** Closes the session with [id]. */
    public suspend fun endSession(id: String, endTime: Long, duration: Long) {
        performSuspending(database, false, true, SessionUpdateQuery(2, endTime, duration, id))
    }

    /** Overwrites the traffic totals of the session with [id]. */
    public suspend fun updateDataUsage(id: String, totalDataUp: Long, totalDataDown: Long) {
        performSuspending(database, false, true, SessionUpdateQuery(1, totalDataUp, totalDataDown, id))
    }

    /** Number of sessions of one type. */
    public suspend fun countByType(type: SessionTypeEntity): Int =
        performSuspending(database, true, false, SessionQueryCallable(this, type, 4)) as Int

    /** Summed duration of the finished sessions of one type, null when there are none. */
    public suspend fun getTotalDurationByType(type: SessionTypeEntity): Long? =
        performSuspending(database, true, false, SessionQueryCallable(this, type, 5)) as Long?

    /** Average duration of the finished sessions of one type, null when there are none. */
    public suspend fun getAverageDurationByType(type: SessionTypeEntity): Long? =
        performSuspending(database, true, false, SessionQueryCallable(this, type, 3)) as Long?

    /** Summed upload of the sessions of one type, null when there are none. */
    public suspend fun getTotalDataUpByType(type: SessionTypeEntity): Long? =
        performSuspending(database, true, false, SessionQueryCallable(this, type, 0)) as Long?

    /** Summed download of the sessions of one type, null when there are none. */
    public suspend fun getTotalDataDownByType(type: SessionTypeEntity): Long? =
        performSuspending(database, true, false, SessionQueryCallable(this, type, 1)) as Long?

    /**
     * Reads the session with the given id, or null when there is none.
     */
    public suspend fun runInTransaction(value: String): SessionEntity? =
        performSuspending(database, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM sessions WHERE id = ?")
            try {
                statement.bindText(1, value)
                if (!statement.step()) return@performSuspending null
                fun index(column: String) = getColumnIndexOrThrow(statement, column)
                fun nullableLong(column: String) = index(column).let { if (statement.isNull(it)) null else statement.getLong(it) }
                fun nullableText(column: String) = index(column).let { if (statement.isNull(it)) null else statement.getText(it) }
                SessionEntity(
                    statement.getText(index("id")), converters.toSessionType(statement.getText(index("sessionType"))),
                    statement.getLong(index("startTime")), nullableLong("endTime"), nullableLong("duration"),
                    statement.getLong(index("isActive")) != 0L, statement.getLong(index("totalDataUp")),
                    statement.getLong(index("totalDataDown")), statement.getLong(index("serverSwitchCount")).toInt(),
                    nullableText("parentAppSessionId"), nullableText("parentHomeSessionId")
                )
            } finally {
                statement.close()
            }
        }
}

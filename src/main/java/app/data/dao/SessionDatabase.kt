package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import com.mirera.data.mapper.Converters
import vpn.entity.SessionEntity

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

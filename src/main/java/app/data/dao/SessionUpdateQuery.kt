/*
 * Runs one of four fixed statements, chosen by mode, when Room's performSuspending invokes it with
 * a SQLiteConnection. Modes 0 to 2 update one row found by the id in payload, binding firstValue
 * and secondValue as the new values. Any other mode reads all sessions whose endTime lies in the
 * range those two values give. ServerConnectionDao.updateDataUsage builds mode 0 with the
 * connection id as payload.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import vpn.entity.SessionEntity

/**
 * payload's expected type depends on mode: a String id for modes 0 to 2, and a SessionDao
 * otherwise. Nothing checks this until invoke casts it.
 */
class SessionUpdateQuery(
    private val mode: Int,
    private val firstValue: Long,
    private val secondValue: Long,
    private val payload: Any?,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        // These are copied into locals once, before the branch, and every branch binds them as its
        // first two parameters.
        val firstValue = this.firstValue
        val secondValue = this.secondValue

        return when (mode) {
            // Sets the connection's traffic totals to exactly the given values rather than adding
            // to them. For example, dataUp 500 and dataDown 900 replace whatever was stored.
            0 -> {
                val payload = this.payload as String
                val connection = p0 as SQLiteConnection
                val sql = "UPDATE server_connections SET dataUp = ?, dataDown = ? WHERE id = ?"
                val statement = connection.prepare(sql)
                try {
                    statement.bindLong(1, firstValue)
                    statement.bindLong(2, secondValue)
                    statement.bindText(3, payload)
                    // An UPDATE produces no rows, so this single step just executes it. An id with
                    // no matching row changes nothing and raises no error.
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            // Follows the same overwrite pattern for a session's totalDataUp and totalDataDown.
            1 -> {
                val payload = this.payload as String

                val connection = p0 as SQLiteConnection
                val sql = "UPDATE sessions SET totalDataUp = ?, totalDataDown = ? WHERE id = ?"
                val statement = connection.prepare(sql)
                try {
                    statement.bindLong(1, firstValue)
                    statement.bindLong(2, secondValue)
                    statement.bindText(3, payload)
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            // Ends a session: isActive is forced to 0, firstValue becomes endTime and secondValue
            // becomes duration. For example, (5000, 1200) stores endTime 5000 and duration 1200.
            2 -> {
                val payload = this.payload as String

                val connection = p0 as SQLiteConnection
                val sql = "UPDATE sessions SET isActive = 0, endTime = ?, duration = ? WHERE id = ?"
                val statement = connection.prepare(sql)
                try {
                    statement.bindLong(1, firstValue)
                    statement.bindLong(2, secondValue)
                    statement.bindText(3, payload)
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            else -> {
                // Here payload must be a SessionDao, used only for its converters.
                val payload = this.payload as SessionDao
                        val connection = p0 as SQLiteConnection
                        // Unlike SessionOperation's mode 0, this has no sessionType filter. Every
                        // session with endTime inside the inclusive range is returned, newest end
                        // time first, and NULL end times never match.
                        val sql = "SELECT * FROM sessions WHERE endTime >= ? AND endTime <= ? ORDER BY endTime DESC"
                        val statement = connection.prepare(sql)

                        try {
                            // firstValue is the lower bound and secondValue the upper. If
                            // firstValue is greater than secondValue, no row can satisfy both, and
                            // the list comes back empty.
                            statement.bindLong(1, firstValue)
                            statement.bindLong(2, secondValue)
                            val columnIndexOrThrow = getColumnIndexOrThrow(statement, "id")
                            val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "sessionType")
                            val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "startTime")
                            val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "endTime")
                            val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "duration")
                            val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "isActive")
                            val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "totalDataUp")
                            val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "totalDataDown")
                            val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "serverSwitchCount")
                            val columnIndexOrThrow10 = getColumnIndexOrThrow(statement, "parentAppSessionId")
                            val columnIndexOrThrow11 = getColumnIndexOrThrow(statement, "parentHomeSessionId")

                            val result = ArrayList<SessionEntity>()

                            // The row mapping mirrors SessionOperation's query. A nonzero isActive
                            // reads as true, and nullable columns are checked with isNull before
                            // they are read.
                            while (statement.step()) {
                                result.add(
                                    SessionEntity(
                                        sessionId = statement.getText(columnIndexOrThrow),
                                        sessionType =payload.converters.toSessionType(statement.getText(columnIndexOrThrow2) ),
                                        startTime = statement.getLong(columnIndexOrThrow3),
                                        endTime = if (statement.isNull(columnIndexOrThrow4)) null else statement.getLong(columnIndexOrThrow4),
                                        duration = if (statement.isNull(columnIndexOrThrow5)) null else statement.getLong(columnIndexOrThrow5),
                                        isActive = statement.getLong(columnIndexOrThrow6).toInt() != 0,
                                        totalDataUp = statement.getLong(columnIndexOrThrow7),
                                        totalDataDown = statement.getLong(columnIndexOrThrow8),
                                        serverSwitchCount = statement.getLong(columnIndexOrThrow9).toInt(),
                                        parentAppSessionId = if (statement.isNull(
                                                columnIndexOrThrow10
                                            )
                                        ) null else statement.getText(
                                            columnIndexOrThrow10
                                        ),
                                        parentHomeSessionId = if (statement.isNull(
                                                columnIndexOrThrow11
                                            )
                                        ) null else statement.getText(columnIndexOrThrow11)
                                    )
                                )
                            }
                            // The result is returned as Any?, so the caller must cast it. A range
                            // with no matching sessions yields an empty list, not null.
                            result
                        } finally {
                            // Closing in finally releases the statement even if a column lookup or
                            // type conversion throws.
                            statement.close()
                        }

            }
        }
    }

}

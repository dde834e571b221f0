/*
 * Bundles many single-statement operations into one function object whose queryType picks the
 * branch, so callers can pass it to Room's performSuspending or use it for comparisons and regex
 * replacement. Branches 0 to 11 and branch 14 treat the input as an SQLiteConnection, prepare one
 * statement, bind argument as its value and close the statement in finally. Queries return lists,
 * counts, averages or a boolean, and writes return Unit. Branches 12 and 13 compare a Pair's first
 * element or a string with argument, and every other type treats the input as a regex MatchResult.
 * An input of the wrong type for the chosen branch fails its cast.
 */
package app.data.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import java.util.Date
import vpn.entity.AppLogEntity
import vpn.entity.EventEntity
import vpn.entity.SocketSessionLogEntity

/**
 * Runs the query or check selected by [queryType] on the given input, with [argument] as its parameter.
 */
class QueryCallable(val argument: String?, val queryType: Int) : (Any?) -> Any? {

    /**
     * This constructor drops its second argument and always selects branch 3, the socket session
     * log query.
     */
    constructor(argument: String?, router: kotlin.jvm.internal.DefaultConstructorMarker?) : this(argument, queryType = 3)

    override fun invoke(connection: Any?): Any? {
        when (queryType) {
            0 -> {
                val sql = "SELECT * FROM app_logs WHERE (? IS NULL OR level = ?) ORDER BY timestamp DESC"
                val statement = (connection as SQLiteConnection).prepare(sql)
                val level = argument
                try {
                    // A null level binds NULL to both placeholders, which makes "? IS NULL" true
                    // so every row is returned; a non-null level is bound twice, so only rows of
                    // that level match.
                    if (level == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, level)
                    }
                    if (level == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, level)
                    }
                    // Column indexes are resolved once before stepping; getColumnIndexOrThrow
                    // throws if the result lacks any of them.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
                    val levelIndex = getColumnIndexOrThrow(statement, "level")
                    val tagIndex = getColumnIndexOrThrow(statement, "tag")
                    val messageIndex = getColumnIndexOrThrow(statement, "message")
                    val isSavedIndex = getColumnIndexOrThrow(statement, "isSaved")
                    val list = ArrayList<AppLogEntity>()
                    while (statement.step()) {
                        val id = statement.getLong(idIndex)
                        val timestamp = statement.getLong(timestampIndex)
                        val text = statement.getText(levelIndex)
                        val tag = statement.getText(tagIndex)
                        val message = statement.getText(messageIndex)
                        // isSaved is stored as an integer, and any non-zero value reads as true.
                        val isSaved = statement.getLong(isSavedIndex).toInt() != 0
                        list.add(AppLogEntity(id, timestamp, text, tag, message, isSaved))
                    }
                    return list
                } finally {
                    statement.close()
                }
            }
            1 -> {
                val sql = "SELECT * FROM events WHERE category = ? ORDER BY timestamp DESC"
                val statement = (connection as SQLiteConnection).prepare(sql)
                try {
                    // Every SQL branch except branch 0 casts argument to String, so a null
                    // argument fails there.
                    statement.bindText(1, argument as String)
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val eventNameIndex = getColumnIndexOrThrow(statement, "eventName")
                    val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
                    val parametersIndex = getColumnIndexOrThrow(statement, "parameters")
                    val categoryIndex = getColumnIndexOrThrow(statement, "category")
                    val sessionIdIndex = getColumnIndexOrThrow(statement, "sessionId")
                    val list3 = ArrayList<EventEntity>()
                    while (statement.step()) {
                        val id = statement.getLong(idIndex)
                        val eventName = statement.getText(eventNameIndex)
                        val timestamp = statement.getLong(timestampIndex)
                        // parameters and sessionId are nullable columns and map to null; the other
                        // text columns are read directly.
                        val parameters = if (statement.isNull(parametersIndex)) null else statement.getText(parametersIndex)
                        val category = statement.getText(categoryIndex)
                        val sessionId = if (statement.isNull(sessionIdIndex)) null else statement.getText(sessionIdIndex)
                        list3.add(EventEntity(id, eventName, timestamp, parameters, category, sessionId))
                    }
                    return list3
                } finally {
                    statement.close()
                }
            }
            2 -> {
                val statement = (connection as SQLiteConnection).prepare("DELETE FROM socket_session_logs WHERE sessionType = ?")
                try {
                    statement.bindText(1, argument as String)
                    // The delete removes every log of that session type and returns Unit, not a
                    // row count.
                    statement.step()
                    return Unit
                } finally {
                    statement.close()
                }
            }
            3 -> {
                val sql = "SELECT * FROM socket_session_logs WHERE sessionType = ? ORDER BY timestamp DESC"
                val statement = (connection as SQLiteConnection).prepare(sql)
                try {
                    statement.bindText(1, argument as String)
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
                    val sessionTypeIndex = getColumnIndexOrThrow(statement, "sessionType")
                    val directionIndex = getColumnIndexOrThrow(statement, "direction")
                    val eventTypeIndex = getColumnIndexOrThrow(statement, "eventType")
                    val contentIndex = getColumnIndexOrThrow(statement, "content")
                    val isErrorIndex = getColumnIndexOrThrow(statement, "isError")
                    val list3 = ArrayList<SocketSessionLogEntity>()
                    while (statement.step()) {
                        val id = statement.getLong(idIndex)
                        // The timestamp becomes a Date only when present; a NULL one aborts the
                        // whole read with IllegalStateException instead of skipping the row.
                        val timestampValue: Long? = if (statement.isNull(timestampIndex)) null else statement.getLong(timestampIndex)
                        val date: Date? = if (timestampValue != null) Date(timestampValue) else null
                        if (date == null) {
                            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
                        }
                        val sessionType = statement.getText(sessionTypeIndex)
                        val direction = statement.getText(directionIndex)
                        val eventType = statement.getText(eventTypeIndex)
                        val content = statement.getText(contentIndex)
                        val isError = statement.getLong(isErrorIndex).toInt() != 0
                        list3.add(SocketSessionLogEntity(id, date, sessionType, direction, eventType, content, isError))
                    }
                    return list3
                } finally {
                    statement.close()
                }
            }
            4 -> {
                // AVG over no matching rows yields NULL, which returns null, so a date without
                // successful timed attempts reads as null rather than zero; latencies 100 and 300
                // give 200.0.
                val sql = "SELECT AVG(latencyMs) FROM vpn_connection_attempts WHERE date = ? AND result = 'SUCCESS' AND latencyMs IS NOT NULL"
                val statement = (connection as SQLiteConnection).prepare(sql)
                try {
                    statement.bindText(1, argument as String)
                    return if (statement.step() && !statement.isNull(0)) statement.getDouble(0) else null
                } finally {
                    statement.close()
                }
            }
            5 -> {
                // Counting distinct sessionId counts sessions, not attempts: a session that
                // succeeded twice on the date counts once.
                val sql = "SELECT COUNT(DISTINCT sessionId) FROM vpn_connection_attempts WHERE date = ? AND result = 'SUCCESS'"
                val statement = (connection as SQLiteConnection).prepare(sql)
                try {
                    statement.bindText(1, argument as String)
                    // COUNT always returns one row, so the 0 fallback only covers a step that
                    // yields none.
                    return if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            6 -> {
                val sql = "SELECT COUNT(*) FROM vpn_connection_attempts WHERE date = ?"
                val statement = (connection as SQLiteConnection).prepare(sql)
                try {
                    statement.bindText(1, argument as String)
                    return if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            7 -> {
                // Casting to REAL keeps the average fractional: successes on attempts 1 and 2 give
                // 1.5.
                val sql = "SELECT AVG(CAST(attemptNumber AS REAL)) FROM vpn_connection_attempts WHERE date = ? AND result = 'SUCCESS'"
                val statement = (connection as SQLiteConnection).prepare(sql)
                try {
                    statement.bindText(1, argument as String)
                    return if (statement.step() && !statement.isNull(0)) statement.getDouble(0) else null
                } finally {
                    statement.close()
                }
            }
            8 -> {
                // Only successes with attemptNumber 1 count, and each session counts at most once.
                val sql = "SELECT COUNT(DISTINCT sessionId) FROM vpn_connection_attempts WHERE date = ? AND attemptNumber = 1 AND result = 'SUCCESS'"
                val statement = (connection as SQLiteConnection).prepare(sql)
                try {
                    statement.bindText(1, argument as String)
                    return if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            9 -> {
                // Includes sessions whose attempts all failed or are still open, so for the same
                // date the result is at least that of branch 5.
                val sql = "SELECT COUNT(DISTINCT sessionId) FROM vpn_connection_attempts WHERE date = ?"
                val statement = (connection as SQLiteConnection).prepare(sql)
                try {
                    statement.bindText(1, argument as String)
                    return if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            10 -> {
                // The comparison is on text, which follows chronological order for the zero-padded
                // yyyy-MM-dd form, so rows of the given date itself are kept.
                val statement = (connection as SQLiteConnection).prepare("DELETE FROM vpn_connection_attempts WHERE date < ?")
                try {
                    statement.bindText(1, argument as String)
                    statement.step()
                    return Unit
                } finally {
                    statement.close()
                }
            }
            11 -> {
                // Uses the same text cutoff as branch 10, applied to the summary table.
                val statement = (connection as SQLiteConnection).prepare("DELETE FROM vpn_performance_summary WHERE date < ?")
                try {
                    statement.bindText(1, argument as String)
                    statement.step()
                    return Unit
                } finally {
                    statement.close()
                }
            }
            12 -> {
                // Returns true when the pair's first element equals argument by equals, so a null
                // argument matches a null first element.
                return (connection as Pair<*, *>).first == argument
            }
            13 -> {
                // A null input equals a null argument here.
                return (connection as String?) == argument
            }
            14 -> {
                // COUNT(*) > 0 yields 1 or 0, which is read back as a boolean; a step that yields
                // no row gives false.
                val statement = (connection as SQLiteConnection).prepare("SELECT COUNT(*) > 0 FROM fraud_scans WHERE url = ? AND status = 'SAFE'")
                try {
                    statement.bindText(1, argument as String)
                    val booleanValue = if (statement.step()) statement.getLong(0).toInt() != 0 else false
                    return booleanValue
                } finally {
                    statement.close()
                }
            }
            else -> {
                val matchResult = connection as MatchResult
                // Catch-all routes are replaced by the configured allowed IPs.
                if (matchResult.value.contains(other = "0.0.0.0/0", ignoreCase = false) || matchResult.value.contains("::/0", false)) {
                    return "AllowedIPs = " + argument
                } else {
                    return matchResult.value
                }
            }
        }
    }
}

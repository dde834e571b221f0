/*
 * Runs one of three fixed SELECT statements against the server_connections table and turns each
 * result row into a ServerConnectionEntity. An instance is a function object: ServerConnectionDao
 * builds it with a bound argument and a mode, then passes it to Room's performSuspending, which
 * calls invoke with the database connection. Every branch follows the same steps. It prepares a
 * statement, binds arg as the single text parameter and looks up all fifteen column indexes by
 * name. It then steps through the rows and closes the statement in a finally block. The connection
 * status text is converted through the DAO's converters, so dao must be fully built before any
 * query runs.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import vpn.entity.ServerConnectionEntity

/**
 * arg is bound as text in every mode, so it means a session id, a row id or a category string
 * depending on mode. All fields are val, so an instance holds no changing state. It can be invoked
 * more than once, and each call prepares a fresh statement.
 */
class ServerConnectionQuery(
    private val arg: String,
    private val dao: ServerConnectionDao,
    private val mode: Int,
) : (Any?) -> Any? {
    /**
     * p0 must be a SQLiteConnection or the cast throws ClassCastException; mode 0 filters by session,
     * mode 1 by row id, and any other mode by serverCategory.
     */
    override fun invoke(p0: Any?): Any? = when (mode) {
        // getConnectionsForSession uses this branch and force-unwraps the result. A session with
        // no connections still yields an empty list here, never null, so that unwrap holds.
        0 -> {
            val connection = p0 as SQLiteConnection
            // DESC on connectionStartTime puts the newest connection first. For example, rows
            // starting at 100, 300 and 200 come back as 300, 200, 100. The SQL gives rows with
            // equal start times no defined order.
            val sql = "SELECT * FROM server_connections WHERE sessionId = ? ORDER BY connectionStartTime DESC"
            // prepare is called before the try because there is nothing to close if preparing
            // itself throws.
            val statement = connection.prepare(sql)
            try {
                // SQLite parameter indexes start at 1, so 1 is the single ? in the SQL above.
                statement.bindText(1, arg)
                // Indexes are looked up by name rather than assumed from the SELECT * column
                // order, so adding or reordering table columns does not shift the reads. A missing
                // column throws here, before any row is read.
                val columnIndexOrThrow = getColumnIndexOrThrow(statement, "id")
                val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "sessionId")
                val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "serverId")
                val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "serverName")
                val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "serverFlag")
                val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "serverUrl")
                val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "serverCategory")
                val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "connectionStartTime")
                val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "connectionEndTime")
                val columnIndexOrThrow10 = getColumnIndexOrThrow(statement, "connectionDuration")
                val columnIndexOrThrow11 = getColumnIndexOrThrow(statement, "dataUp")
                val columnIndexOrThrow12 = getColumnIndexOrThrow(statement, "dataDown")
                val columnIndexOrThrow13 = getColumnIndexOrThrow(statement, "connectionStatus")
                val columnIndexOrThrow14 = getColumnIndexOrThrow(statement, "disconnectReason")
                val columnIndexOrThrow15 = getColumnIndexOrThrow(statement, "adBlockType")
                val destination = ArrayList<ServerConnectionEntity>()
                // step() returns true while a row is available and false once the rows run out, so
                // zero matches leave the list empty.
                while (statement.step()) {
                    // The constructor arguments are positional, so their order must match
                    // ServerConnectionEntity's parameter order. Six columns are checked with
                    // isNull before reading: serverFlag, serverCategory, connectionEndTime,
                    // connectionDuration, disconnectReason and adBlockType. For those, SQL NULL
                    // becomes Kotlin null instead of being read as a value. The other columns are
                    // read directly. The connectionStatus text goes through
                    // dao.converters.toConnectionStatus, so it must be in the form that converter
                    // accepts.
                    destination.add(
                        ServerConnectionEntity(
                            statement.getText(columnIndexOrThrow),
                            statement.getText(columnIndexOrThrow2),
                            statement.getText(columnIndexOrThrow3),
                            statement.getText(columnIndexOrThrow4),
                            if (statement.isNull(columnIndexOrThrow5)) null else statement.getText(
                                columnIndexOrThrow5
                            ),
                            statement.getText(columnIndexOrThrow6),
                            if (statement.isNull(columnIndexOrThrow7)) null else statement.getText(
                                columnIndexOrThrow7
                            ),
                            statement.getLong(columnIndexOrThrow8),
                            if (statement.isNull(columnIndexOrThrow9)) null else statement.getLong(
                                columnIndexOrThrow9
                            ),
                            if (statement.isNull(columnIndexOrThrow10)) null else statement.getLong(
                                columnIndexOrThrow10
                            ),
                            statement.getLong(columnIndexOrThrow11),
                            statement.getLong(columnIndexOrThrow12),
                            dao.converters.toConnectionStatus(statement.getText(columnIndexOrThrow13)),
                            if (statement.isNull(columnIndexOrThrow14)) null else statement.getText(
                                columnIndexOrThrow14
                            ),
                            if (statement.isNull(columnIndexOrThrow15)) null else statement.getText(
                                columnIndexOrThrow15
                            )
                        )
                    )
                }
                // The list is the value of the try block and so becomes invoke's result. The
                // finally block still runs after the list is produced.
                destination
            } finally {
                // Closing in finally releases the prepared statement even when a column lookup or
                // a conversion throws.
                statement.close()
            }
        }
        // getConnectionById uses this branch and casts the result to a nullable
        // ServerConnectionEntity.
        1 -> {
            val connection = p0 as SQLiteConnection
            // There is no ORDER BY or LIMIT. Only the first row reached by step is mapped, and any
            // further rows are left unread.
            val sql = "SELECT * FROM server_connections WHERE id = ?"
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, arg)
                val columnIndexOrThrow = getColumnIndexOrThrow(statement, "id")
                val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "sessionId")
                val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "serverId")
                val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "serverName")
                val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "serverFlag")
                val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "serverUrl")
                val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "serverCategory")
                val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "connectionStartTime")
                val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "connectionEndTime")
                val columnIndexOrThrow10 = getColumnIndexOrThrow(statement, "connectionDuration")
                val columnIndexOrThrow11 = getColumnIndexOrThrow(statement, "dataUp")
                val columnIndexOrThrow12 = getColumnIndexOrThrow(statement, "dataDown")
                val columnIndexOrThrow13 = getColumnIndexOrThrow(statement, "connectionStatus")
                val columnIndexOrThrow14 = getColumnIndexOrThrow(statement, "disconnectReason")
                val columnIndexOrThrow15 = getColumnIndexOrThrow(statement, "adBlockType")
                // A single step decides the result: true maps the current row, and false means no
                // row has this id.
                val result = if (statement.step()) {
                    ServerConnectionEntity(
                        statement.getText(columnIndexOrThrow),
                        statement.getText(columnIndexOrThrow2),
                        statement.getText(columnIndexOrThrow3),
                        statement.getText(columnIndexOrThrow4),
                        if (statement.isNull(columnIndexOrThrow5)) null else statement.getText(
                            columnIndexOrThrow5
                        ),
                        statement.getText(columnIndexOrThrow6),
                        if (statement.isNull(columnIndexOrThrow7)) null else statement.getText(
                            columnIndexOrThrow7
                        ),
                        statement.getLong(columnIndexOrThrow8),
                        if (statement.isNull(columnIndexOrThrow9)) null else statement.getLong(
                            columnIndexOrThrow9
                        ),
                        if (statement.isNull(columnIndexOrThrow10)) null else statement.getLong(
                            columnIndexOrThrow10
                        ),
                        statement.getLong(columnIndexOrThrow11),
                        statement.getLong(columnIndexOrThrow12),
                        dao.converters.toConnectionStatus(statement.getText(columnIndexOrThrow13)),
                        if (statement.isNull(columnIndexOrThrow14)) null else statement.getText(
                            columnIndexOrThrow14
                        ),
                        if (statement.isNull(columnIndexOrThrow15)) null else statement.getText(
                            columnIndexOrThrow15
                        )
                    )
                } else {
                    // A missing id gives null rather than an exception, which the nullable cast in
                    // getConnectionById accepts.
                    null
                }
                // The result is returned as Any?, so callers must cast it. That cast succeeds for
                // both the entity and null.
                result
            } finally {
                // The statement is released on both the found and not-found paths, and also if
                // mapping throws.
                statement.close()
            }
        }
        else -> {
            // This branch runs for every mode other than 0 and 1; getConnectionsByCategory passes
            // 2. The row mapping is the same as in mode 0, and only the WHERE column differs.
            val connection = p0 as SQLiteConnection
            // Rows whose serverCategory is NULL never match, because comparing NULL with = is not
            // true in SQL. Matches are returned newest start time first, as in mode 0.
            val sql = "SELECT * FROM server_connections WHERE serverCategory = ? ORDER BY connectionStartTime DESC"
            val statement = connection.prepare(sql)
            try {
                // This uses the same 1-based single parameter as the other branches, here holding
                // the category.
                statement.bindText(1, arg)
                val columnIndexOrThrow = getColumnIndexOrThrow(statement, "id")
                val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "sessionId")
                val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "serverId")
                val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "serverName")
                val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "serverFlag")
                val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "serverUrl")
                val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "serverCategory")
                val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "connectionStartTime")
                val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "connectionEndTime")
                val columnIndexOrThrow10 = getColumnIndexOrThrow(statement, "connectionDuration")
                val columnIndexOrThrow11 = getColumnIndexOrThrow(statement, "dataUp")
                val columnIndexOrThrow12 = getColumnIndexOrThrow(statement, "dataDown")
                val columnIndexOrThrow13 = getColumnIndexOrThrow(statement, "connectionStatus")
                val columnIndexOrThrow14 = getColumnIndexOrThrow(statement, "disconnectReason")
                val columnIndexOrThrow15 = getColumnIndexOrThrow(statement, "adBlockType")
                val destination = ArrayList<ServerConnectionEntity>()
                while (statement.step()) {
                    destination.add(
                        ServerConnectionEntity(
                            statement.getText(columnIndexOrThrow),
                            statement.getText(columnIndexOrThrow2),
                            statement.getText(columnIndexOrThrow3),
                            statement.getText(columnIndexOrThrow4),
                            if (statement.isNull(columnIndexOrThrow5)) null else statement.getText(
                                columnIndexOrThrow5
                            ),
                            statement.getText(columnIndexOrThrow6),
                            if (statement.isNull(columnIndexOrThrow7)) null else statement.getText(
                                columnIndexOrThrow7
                            ),
                            statement.getLong(columnIndexOrThrow8),
                            if (statement.isNull(columnIndexOrThrow9)) null else statement.getLong(
                                columnIndexOrThrow9
                            ),
                            if (statement.isNull(columnIndexOrThrow10)) null else statement.getLong(
                                columnIndexOrThrow10
                            ),
                            statement.getLong(columnIndexOrThrow11),
                            statement.getLong(columnIndexOrThrow12),
                            dao.converters.toConnectionStatus(statement.getText(columnIndexOrThrow13)),
                            if (statement.isNull(columnIndexOrThrow14)) null else statement.getText(
                                columnIndexOrThrow14
                            ),
                            if (statement.isNull(columnIndexOrThrow15)) null else statement.getText(
                                columnIndexOrThrow15
                            )
                        )
                    )
                }
                // The DAO casts this to List<ServerConnectionEntity> under an unchecked-cast
                // suppression. The list built here only ever holds ServerConnectionEntity objects.
                destination
            } finally {
                // The finally block runs whether the loop finishes or a row fails to map.
                statement.close()
            }
        }
    }
}

/*
 * Adds update or delete execution, returning the affected row count, to the inherited binding
 * adapter.
 */
package app.db

import android.database.sqlite.SQLiteStatement

@Suppress("SpellCheckingInspection")
class SqliteStatementAdapter(val statement: SQLiteStatement) : SqliteProgramAdapter(statement) {
    fun executeUpdateDelete(): Int {
        return statement.executeUpdateDelete()
    }
}

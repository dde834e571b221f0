/*
 * Sets the isSaved flag of the app_logs row with the given id, stored as 1 or 0; an unknown id
 * changes no row and the call still returns Unit.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection

class UpdateLogSavedState(val saved: Boolean, val id: Long) : (Any) -> Any {
    override fun invoke(connection: Any): Any {
        val sql = "UPDATE app_logs SET isSaved = ? WHERE id = ?"
        val statement = (connection as SQLiteConnection).prepare(sql)
        try {
            statement.bindLong(1, (if (saved) 1 else 0).toLong())
            statement.bindLong(2, id)
            statement.step()
            return Unit
        } finally {
            statement.close()
        }
    }
}

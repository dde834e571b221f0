/*
 * Deletes every unsaved app_logs row except the newest limit of them by timestamp, leaving saved
 * rows untouched; with limit 2 and five unsaved rows, the three oldest go.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection

class DeleteOldUnsavedLogs(val limit: Int) : (Any) -> Any {
    override fun invoke(connection: Any): Any {
        val sql = "DELETE FROM app_logs WHERE isSaved = 0 AND id NOT IN (SELECT id FROM app_logs WHERE isSaved = 0 ORDER BY timestamp DESC LIMIT ?)"
        val statement = (connection as SQLiteConnection).prepare(sql)
        try {
            statement.bindLong(1, limit.toLong())
            statement.step()
            return Unit
        } finally {
            statement.close()
        }
    }
}

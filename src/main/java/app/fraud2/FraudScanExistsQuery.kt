/*
 * Runs the DAO's non-SAFE-since-timestamp check directly on a raw SQLiteConnection, packaged as a
 * function object that takes the connection.
 */
package app.fraud2

import androidx.sqlite.SQLiteConnection

class FraudScanExistsQuery(
    private val url: String,
    private val timestamp: Long
) : (SQLiteConnection) -> Boolean {

    override fun invoke(connection: SQLiteConnection): Boolean {
        val statement = connection.prepare(
            "SELECT COUNT(*) > 0 FROM fraud_scans WHERE url = ? AND status != 'SAFE' AND timestamp > ?"
        )
        var exists = false
        try {
            statement.bindText(1, url)
            statement.bindLong(2, timestamp)
            // COUNT(*) yields one row, so a false step simply leaves the result false.
            if (statement.step()) {
                exists = statement.getLong(0).toInt() != 0
            }
        } finally {
            statement.close()
        }
        return exists
    }
}

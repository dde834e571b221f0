/*
 * Reads and writes the per-date rows of vpn_performance_summary through suspending Room calls.
 * insertIfAbsent seeds a zeroed row, insert stores a full summary, getByDate maps a row back to an
 * entity, and syncByUserId prunes older dates. Each hand-written call prepares its statement on
 * the connection Room passes in and closes it in a finally block, so a failing bind or step does
 * not leave it open.
 */
package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import vpn.entity.VpnPerformanceSummaryEntity

/**
 * Holds the database together with an EntityInsertAdapter built with 6.
 */
class VpnPerformanceSummaryDao(val database: RoomDatabase) {
    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(6)

    /** Deletes the summaries dated before the given date (yyyy-MM-dd). */
    suspend fun syncByUserId(date: String) {
        // Branch 11 of QueryCallable compares dates as text, which follows chronological order for
        // the zero-padded yyyy-MM-dd form, so the row of the given date itself is kept.
        performSuspending(database, false, true, QueryCallable(date, 11))
    }

    /** Adds an all-zero summary row for the date unless one is stored. */
    suspend fun insertIfAbsent(date: String, createdAt: Long) {
        // OR IGNORE turns a conflict with a stored row into a no-op, so calling this again for the
        // same date keeps that row's counters instead of resetting them to zero.
        performSuspending(database, false, true) { connection: SQLiteConnection ->
            val statement = connection.prepare(
                "INSERT OR IGNORE INTO vpn_performance_summary (date, totalSessions, successfulSessions, firstAttemptSuccesses, totalAttempts, successfulAttempts, averageLatencyMs, averageAttemptsPerSession, mostCommonFailure, timeoutCount, permissionDeniedCount, networkErrorCount, adCancelledCount, createdAt) VALUES (?, 0, 0, 0, 0, 0, 0, 0.0, NULL, 0, 0, 0, 0, ?)"
            )
            try {
                statement.bindText(1, date)
                statement.bindLong(2, createdAt)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /** The summary row of the date, null when none is stored. */
    suspend fun getByDate(date: String): VpnPerformanceSummaryEntity? =
        performSuspending(database, true, false) { connection: SQLiteConnection ->
            val statement = connection.prepare("SELECT * FROM vpn_performance_summary WHERE date = ? LIMIT 1")
            try {
                statement.bindText(1, date)
                // No row for the date makes step return false and the method return null.
                if (!statement.step()) {
                    null
                } else {
                    // mostCommonFailure is the only nullable column read here, so its index is
                    // looked up once to test isNull before reading text; getColumnIndexOrThrow
                    // throws when a column is missing from the result.
                    val failure = getColumnIndexOrThrow(statement, "mostCommonFailure")
                    VpnPerformanceSummaryEntity(
                        date = statement.getText(getColumnIndexOrThrow(statement, "date")),
                        totalSessions = statement.getLong(getColumnIndexOrThrow(statement, "totalSessions")).toInt(),
                        successfulSessions = statement.getLong(getColumnIndexOrThrow(statement, "successfulSessions")).toInt(),
                        firstAttemptSuccesses = statement.getLong(getColumnIndexOrThrow(statement, "firstAttemptSuccesses")).toInt(),
                        totalAttempts = statement.getLong(getColumnIndexOrThrow(statement, "totalAttempts")).toInt(),
                        successfulAttempts = statement.getLong(getColumnIndexOrThrow(statement, "successfulAttempts")).toInt(),
                        averageLatencyMs = statement.getLong(getColumnIndexOrThrow(statement, "averageLatencyMs")),
                        averageAttemptsPerSession = statement.getDouble(getColumnIndexOrThrow(statement, "averageAttemptsPerSession")),
                        mostCommonFailure = if (statement.isNull(failure)) null else statement.getText(failure),
                        timeoutCount = statement.getLong(getColumnIndexOrThrow(statement, "timeoutCount")).toInt(),
                        permissionDeniedCount = statement.getLong(getColumnIndexOrThrow(statement, "permissionDeniedCount")).toInt(),
                        networkErrorCount = statement.getLong(getColumnIndexOrThrow(statement, "networkErrorCount")).toInt(),
                        adCancelledCount = statement.getLong(getColumnIndexOrThrow(statement, "adCancelledCount")).toInt(),
                        createdAt = statement.getLong(getColumnIndexOrThrow(statement, "createdAt")),
                    )
                }
            } finally {
                // Closing in finally also runs when mapping a column throws.
                statement.close()
            }
        }

    /** Stores the summary, replacing the row of the same date. */
    suspend fun insert(summary: VpnPerformanceSummaryEntity) {
        performSuspending(database, false, true) { insertAdapter.insert(it, summary) }
    }
}

package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import vpn.entity.AttemptResult
import vpn.entity.VpnConnectionAttemptEntity

class VpnConnectionAttemptDao(val database: RoomDatabase) {
    val __insertAdapterOfVpnConnectionAttemptEntity: EntityInsertionAdapter = EntityInsertionAdapter(this, 3)

    val __updateAdapterOfVpnConnectionAttemptEntity: LogEntryInserter = LogEntryInserter(this)

    // The table has no user column: the repository's "userId" key is the attempt date
    // (yyyy-MM-dd), or the session id for the open attempt.

    /** Attempts of one date, newest first. */
    suspend fun getAllByUserId(date: String): List<VpnConnectionAttemptEntity> =
        @Suppress("UNCHECKED_CAST")
        (performSuspending(database, true, false, AttemptQueryCallable(date, this, 0)) as List<VpnConnectionAttemptEntity>)

    /** Attempts of one date, newest first. */
    suspend fun getPerformanceHistoryByUserId(date: String): List<VpnConnectionAttemptEntity> = getAllByUserId(date)

    /** The open attempt (no end time) of a session, if any. */
    suspend fun getLatestByUserId(sessionId: String): VpnConnectionAttemptEntity? =
        performSuspending(database, true, false, AttemptQueryCallable(sessionId, this, 1)) as VpnConnectionAttemptEntity?

    /** Average latency of the successful attempts of a date; null without any. */
    suspend fun getAvgPingByUserId(date: String): Double? =
        performSuspending(database, true, false, QueryCallable(date, 4)) as Double?

    /** Sessions of a date with at least one successful attempt. */
    suspend fun getSuccessfulTrials(date: String): Int =
        performSuspending(database, true, false, QueryCallable(date, 5)) as Int

    /** All attempts of a date. */
    suspend fun getTotalTrials(date: String): Int =
        performSuspending(database, true, false, QueryCallable(date, 6)) as Int

    /** Average attempt number of the successful attempts of a date; null without any. */
    suspend fun getAverageTrialsCount(date: String): Double? =
        performSuspending(database, true, false, QueryCallable(date, 7)) as Double?

    /** Sessions of a date that succeeded on their first attempt. */
    suspend fun getFirstAttemptSuccesses(date: String): Int =
        performSuspending(database, true, false, QueryCallable(date, 8)) as Int

    /** Sessions of a date that made at least one attempt. */
    suspend fun getTotalSessions(date: String): Int =
        performSuspending(database, true, false, QueryCallable(date, 9)) as Int

    /** Attempts of a date that ended in anything but success. */
    suspend fun getFailedTrials(date: String): Int =
        performSuspending(database, true, false) { connection ->
            val statement = connection.prepare(
                "SELECT COUNT(*) FROM vpn_connection_attempts WHERE date = ? AND endTime IS NOT NULL AND result != 'SUCCESS'"
            )
            try {
                statement.bindText(1, date)
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }

    /** Stores a new attempt; its id is generated when 0. */
    suspend fun insert(attempt: VpnConnectionAttemptEntity): Long =
        performSuspending(database, false, true) {
            __insertAdapterOfVpnConnectionAttemptEntity.insertAndReturnId(it, attempt)
        }

    /** Rewrites the stored attempt with the same id. */
    suspend fun update(attempt: VpnConnectionAttemptEntity) {
        performSuspending(database, false, true, AttemptWriteCallable(this, attempt, 0))
    }

    /** Deletes the attempts dated before the given date. */
    suspend fun syncByUserId(date: String) {
        performSuspending(database, false, true, QueryCallable(date, 10))
    }

    companion object {
        @JvmStatic
        fun statusToString(dao: VpnConnectionAttemptDao, result: AttemptResult): String =
            when (result) {
                AttemptResult.SUCCESS -> "SUCCESS"
                AttemptResult.TIMEOUT -> "TIMEOUT"
                AttemptResult.PERMISSION_DENIED -> "PERMISSION_DENIED"
                AttemptResult.NETWORK_ERROR -> "NETWORK_ERROR"
                AttemptResult.AD_CANCELLED -> "AD_CANCELLED"
                AttemptResult.AD_FAILED -> "AD_FAILED"
                AttemptResult.EXTERNAL_DISCONNECT -> "EXTERNAL_DISCONNECT"
                AttemptResult.USER_CANCELLED -> "USER_CANCELLED"
                AttemptResult.SERVER_ERROR -> "SERVER_ERROR"
                AttemptResult.UNKNOWN_ERROR -> "UNKNOWN_ERROR"
            }

        @JvmStatic
        fun stringToStatus(s: String): AttemptResult =
            when (s) {
                "SUCCESS" -> AttemptResult.SUCCESS
                "TIMEOUT" -> AttemptResult.TIMEOUT
                "PERMISSION_DENIED" -> AttemptResult.PERMISSION_DENIED
                "NETWORK_ERROR" -> AttemptResult.NETWORK_ERROR
                "AD_CANCELLED" -> AttemptResult.AD_CANCELLED
                "AD_FAILED" -> AttemptResult.AD_FAILED
                "EXTERNAL_DISCONNECT" -> AttemptResult.EXTERNAL_DISCONNECT
                "USER_CANCELLED" -> AttemptResult.USER_CANCELLED
                "SERVER_ERROR" -> AttemptResult.SERVER_ERROR
                "UNKNOWN_ERROR" -> AttemptResult.UNKNOWN_ERROR
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $s")
            }
    }
}

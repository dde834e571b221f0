package app.repository

import android.util.Log
import com.mirera.data.local.database.AppDatabase
import com.mirera.data.mapper.VpnPerformanceMapper
import com.mirera.domain.model.VpnConnectionAttempt
import com.mirera.domain.model.VpnConnectionResult
import com.mirera.domain.model.VpnPerformanceSummary

/**
 * Reads and updates the stored VPN performance data of a user.
 */
class VpnPerformanceRepository(database: AppDatabase) {

    /**
     * performanceDao is database.cacheDao and sessionDao is database.tokenDao; the property names
     * do not match the DAO names.
     */
    private val performanceDao = database.vpnConnectionAttemptDao()

    private val sessionDao = database.vpnPerformanceSummaryDao()

    /**
     * Syncs the cache DAO first, then the token DAO, for the same user.
     */
    suspend fun performSyncPerformance(userId: String) {
        performanceDao.syncByUserId(userId)
        sessionDao.syncByUserId(userId)
    }

    suspend fun getPerformanceHistory(userId: String): Any? {
        val entities = performanceDao.getAllByUserId(userId)
        return with(VpnPerformanceMapper) { entities.toDomain() }
    }

    /**
     * Returns null when the user has no stored row, without calling the mapper.
     */
    suspend fun getLatestPerformance(userId: String): Any? {
        val entity = performanceDao.getLatestByUserId(userId)
        return entity?.let { with(VpnPerformanceMapper) { it.toDomain() } }
    }

    /**
     * These queries return the DAO result unmapped, typed as Any?.
     */
    suspend fun getPerformanceHistoryByUserId(userId: String): Any? {
        return performanceDao.getPerformanceHistoryByUserId(userId)
    }
    suspend fun getAvgPingByUserId(userId: String): Any? {
        return performanceDao.getAvgPingByUserId(userId)
    }
    suspend fun getTotalTrials(userId: String): Any? {
        return performanceDao.getTotalTrials(userId)
    }

    suspend fun getAverageTrialsCount(userId: String): Any? {
        return performanceDao.getAverageTrialsCount(userId)
    }

    suspend fun getSuccessfulTrials(userId: String): Any? {
        return performanceDao.getSuccessfulTrials(userId)
    }

    suspend fun getFailedTrials(userId: String): Any? {
        return performanceDao.getFailedTrials(userId)
    }

    // Daily figures of the connection attempts, by date (yyyy-MM-dd).

    suspend fun getTotalConnectionAttempts(date: String): Int = performanceDao.getTotalTrials(date)

    suspend fun getFirstAttemptSuccesses(date: String): Int = performanceDao.getFirstAttemptSuccesses(date)

    /** Average latency of the successful attempts in ms, null without any. */
    suspend fun getAverageLatency(date: String): Double? = performanceDao.getAvgPingByUserId(date)

    /** Average attempt number at which sessions succeeded, null without any. */
    suspend fun getAverageAttemptsPerSession(date: String): Double? = performanceDao.getAverageTrialsCount(date)

    suspend fun getTotalSessions(date: String): Int = performanceDao.getTotalSessions(date)

    suspend fun getSuccessfulSessions(date: String): Int = performanceDao.getSuccessfulTrials(date)

    // Connection attempts and daily summaries written by VpnPerformanceTracker.

    suspend fun recordConnectionAttempt(attempt: VpnConnectionAttempt) {
        performanceDao.insert(with(VpnPerformanceMapper) { attempt.toEntity() })
    }

    /**
     * Closes the session's open attempt with its result; latency is kept only for a success. A
     * session with no open attempt is left as it is.
     */
    suspend fun completeConnectionAttempt(
        sessionId: String,
        result: VpnConnectionResult,
        endTime: Long,
        errorMessage: String?,
        timestampDate: String,
    ) {
        val open = performanceDao.getLatestByUserId(sessionId) ?: return
        performanceDao.update(
            open.copy(
                endTime = endTime,
                result = with(VpnPerformanceMapper) { result.toEntity() },
                latencyMs = if (result == VpnConnectionResult.SUCCESS) endTime - open.startTime else null,
                failureReason = errorMessage,
                date = timestampDate,
            )
        )
    }

    /**
     * The schema has no per-session table: a session's figures are its attempt rows, so this only
     * logs the totals.
     */
    fun updateSessionStats(sessionId: String, totalAttempts: Int, result: VpnConnectionResult, totalDuration: Long) {
        Log.d(TAG, "Session $sessionId: $result after $totalAttempts attempt(s) in $totalDuration ms")
    }

    /**
     * The schema has no per-server table: the successful attempt row holds the server and its
     * latency, so this only logs the connection time.
     */
    fun updateServerStats(serverUrl: String, serverName: String, connectionTime: Long) {
        Log.d(TAG, "Server $serverName ($serverUrl) connected in $connectionTime ms")
    }

    /** Adds an empty summary for the date (yyyy-MM-dd) unless one exists. */
    suspend fun createDailySummary(date: String) {
        sessionDao.insertIfAbsent(date, System.currentTimeMillis())
    }

    suspend fun getDailySummaryByDate(date: String): VpnPerformanceSummary? =
        sessionDao.getByDate(date)?.let { with(VpnPerformanceMapper) { it.toDomain() } }

    suspend fun insertDailySummary(summary: VpnPerformanceSummary) {
        sessionDao.insert(with(VpnPerformanceMapper) { summary.toEntity() })
    }

    private companion object {
        const val TAG = "VpnPerformanceRepository"
    }
}

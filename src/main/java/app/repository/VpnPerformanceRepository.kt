package app.repository

import com.mirera.data.local.database.AppDatabase
import com.mirera.data.mapper.VpnPerformanceMapper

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
}

package app.repository

import app.data.dao.ServerConnectionDao
import app.data.dao.SessionDao
import com.mirera.data.mapper.SessionMapper
import com.mirera.domain.model.CategoryUsage
import com.mirera.domain.model.DailyVpnUsage
import com.mirera.domain.model.ServerConnection
import com.mirera.domain.model.Session
import com.mirera.domain.model.SessionStatsByType
import com.mirera.domain.model.SessionType
import com.mirera.domain.model.TypeStats
import com.mirera.domain.model.VpnTypeStats
import com.mirera.shared.service.UnifiedVpnService
import domain.QuotaRepository
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import javax.inject.Inject
import vpn.entity.ConnectionStatusEntity
import vpn.entity.ServerConnectionEntity
import vpn.entity.SessionTypeEntity

/**
 * The app, home and VPN sessions and the server connections inside them, stored in the sessions
 * and server_connections tables; dates are local days written yyyy-MM-dd.
 */
class SessionRepository @Inject constructor(
    val sessionDao: SessionDao,
    val serverConnectionDao: ServerConnectionDao,
    val sessionMapper: SessionMapper,
    private val quotaRepository: QuotaRepository,
) {

    /** Starts an active session of [type], linked to the given parent sessions. */
    suspend fun startSession(type: SessionType, appSessionId: String?, homeSessionId: String?): Session {
        val session = Session(
            id = UUID.randomUUID().toString(),
            sessionType = type,
            startTime = System.currentTimeMillis(),
            parentAppSessionId = appSessionId,
            parentHomeSessionId = homeSessionId,
        )
        sessionDao.insert(sessionMapper.mapToEntity(session))
        return session
    }

    /** Closes the active sessions of [type] and starts a new one; returns its id. */
    suspend fun startNewSession(type: SessionType): String {
        val now = System.currentTimeMillis()
        for (old in sessionDao.getActiveSessionsByType(sessionMapper.mapToEntityType(type))) {
            sessionDao.endSession(old.sessionId, now, now - old.startTime)
        }
        return startSession(type, null, null).id
    }

    /** The most recently started active VPN session, or null. */
    suspend fun getLatestSession(): Session? =
        sessionDao.getActiveSessionsByType(SessionTypeEntity.VPN)
            .maxByOrNull { it.startTime }
            ?.let(sessionMapper::mapToDomain)

    /** The active sessions of [type]. */
    suspend fun getAllSessions(type: SessionType): List<Session> =
        sessionDao.getActiveSessionsByType(sessionMapper.mapToEntityType(type)).map(sessionMapper::mapToDomain)

    /** The sessions that ended on [date]. */
    suspend fun getSessionsForDate(date: String): List<Session> {
        val (start, end) = dayBounds(date)
        return sessionDao.getSessionsEndedBetween(start, end).map(sessionMapper::mapToDomain)
    }

    /** Closes the sessions still active after [maxAgeMillis]. */
    suspend fun cleanupStaleActiveSessions(maxAgeMillis: Long) {
        val now = System.currentTimeMillis()
        for (session in sessionDao.getActiveSessions()) {
            if (now - session.startTime > maxAgeMillis) {
                sessionDao.endSession(session.sessionId, now, now - session.startTime)
            }
        }
    }

    /**
     * Ends VPN session [sessionId] now, with its duration, when it is still active and [service]'s
     * tunnel has gone down; its traffic was added as it was reported.
     */
    suspend fun reconcileSession(sessionId: String, service: UnifiedVpnService) {
        val session = sessionDao.runInTransaction(sessionId) ?: return
        if (!session.isActive || service.activeTunnel != null) return
        val now = System.currentTimeMillis()
        sessionDao.endSession(sessionId, now, now - session.startTime)
    }

    /** Adds the traffic since the last report to the totals of session [sessionId]. */
    suspend fun updateSessionData(sessionId: String, bytesUp: Long, bytesDown: Long) {
        val session = sessionDao.runInTransaction(sessionId) ?: return
        sessionDao.updateDataUsage(sessionId, session.totalDataUp + bytesUp, session.totalDataDown + bytesDown)
    }

    /** Deletes today's finished VPN sessions; returns how many. */
    suspend fun deleteTodaySessions(): Int {
        val (start, end) = dayBounds(LocalDate.now().toString())
        return sessionDao.deleteSessionsByTypeEndedBetween(SessionTypeEntity.VPN, start, end)
    }

    /** Counts, durations and, for VPN, traffic of each session type. */
    suspend fun getSessionStatsByType(): SessionStatsByType {
        suspend fun stats(type: SessionTypeEntity) = TypeStats(
            sessionDao.countByType(type),
            sessionDao.getTotalDurationByType(type) ?: 0L,
            sessionDao.getAverageDurationByType(type) ?: 0L,
        )
        val vpn = stats(SessionTypeEntity.VPN)
        return SessionStatsByType(
            appSessions = stats(SessionTypeEntity.APP),
            homeSessions = stats(SessionTypeEntity.HOME),
            vpnSessions = VpnTypeStats(
                vpn.totalCount, vpn.totalDuration, vpn.averageDuration,
                sessionDao.getTotalDataUpByType(SessionTypeEntity.VPN) ?: 0L,
                sessionDao.getTotalDataDownByType(SessionTypeEntity.VPN) ?: 0L,
            ),
        )
    }

    /** VPN use on [date] with its server categories, or null when no VPN session ended that day. */
    suspend fun getDailyUsage(date: String): DailyVpnUsage? {
        val (start, end) = dayBounds(date)
        val sessions = sessionDao.getSessionsByTypeEndedBetween(start, end, SessionTypeEntity.VPN)
        if (sessions.isEmpty()) return null
        val connections = sessions.flatMap { connectionsOf(it.sessionId) }
        val up = sessions.sumOf { it.totalDataUp }
        val down = sessions.sumOf { it.totalDataDown }
        return DailyVpnUsage(
            date = date,
            sessionDuration = sessions.sumOf { it.duration ?: 0L },
            totalDataUsage = up + down,
            inboundDataUsage = down,
            outboundDataUsage = up,
            serverUsageByCategory = connections.groupBy { it.serverCategory ?: "Unknown" }
                .mapValues { (category, list) ->
                    CategoryUsage(category, list.size, list.sumOf { it.connectionDuration ?: 0L })
                },
        )
    }

    /** Stores a new active connection of session [sessionId], closing the session's open ones. */
    suspend fun saveConnection(
        sessionId: String,
        serverName: String,
        serverUrl: String,
        selectedServerCategory: String?,
        adBlockerCategory: String?,
        serverId: String,
    ): ServerConnection? {
        val now = System.currentTimeMillis()
        for (open in connectionsOf(sessionId)) {
            if (open.connectionStatus == ConnectionStatusEntity.ACTIVE) {
                serverConnectionDao.endConnection(open.connectionId, now, now - open.connectionStartTime)
            }
        }
        val connection = ServerConnection(
            id = UUID.randomUUID().toString(),
            sessionId = sessionId,
            serverId = serverId,
            serverName = serverName,
            serverUrl = serverUrl,
            serverCategory = selectedServerCategory,
            connectionStartTime = now,
            adBlockType = adBlockerCategory,
        )
        serverConnectionDao.insert(sessionMapper.mapConnectionToEntity(connection))
        return connection
    }

    /** Closes connection [connectionId] if it is still active; returns it as stored before, or null. */
    suspend fun getActiveConnection(connectionId: String): ServerConnection? {
        val connection = serverConnectionDao.getConnectionById(connectionId) ?: return null
        if (connection.connectionStatus == ConnectionStatusEntity.ACTIVE) {
            val now = System.currentTimeMillis()
            serverConnectionDao.endConnection(connectionId, now, now - connection.connectionStartTime)
        }
        return sessionMapper.mapConnectionToDomain(connection)
    }

    /** The connections of session [sessionId], newest first. */
    suspend fun getConnectionsOnDate(sessionId: String): List<ServerConnection> =
        connectionsOf(sessionId).map(sessionMapper::mapConnectionToDomain)

    /** Number of connections of session [sessionId]. */
    suspend fun countConnections(sessionId: String): Int = connectionsOf(sessionId).size

    /** Number of still active connections of session [sessionId]. */
    suspend fun countActiveConnections(sessionId: String): Int =
        connectionsOf(sessionId).count { it.connectionStatus == ConnectionStatusEntity.ACTIVE }

    /** Number of connections to servers of [category] started today. */
    suspend fun countConnectionsOnDate(category: String): Int {
        val (start, end) = dayBounds(LocalDate.now().toString())
        return serverConnectionDao.getConnectionsByCategory(category).count { it.connectionStartTime in start..end }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun connectionsOf(sessionId: String): List<ServerConnectionEntity> =
        serverConnectionDao.getConnectionsForSession(sessionId) as List<ServerConnectionEntity>

    /** First and last millisecond of the local day [date] (yyyy-MM-dd). */
    private fun dayBounds(date: String): Pair<Long, Long> {
        val zone = ZoneId.systemDefault()
        val day = LocalDate.parse(date)
        val start = day.atStartOfDay(zone).toInstant().toEpochMilli()
        return start to day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1
    }
}

/*
 * Sums VPN session statistics from monthStart onward, comparing startTime to epoch milliseconds.
 * It draws on two repository reads: today's sessions, found by a date string, and all VPN
 * sessions. Today's sessions contribute their recorded duration. Every session in the all-sessions
 * list contributes the time elapsed from its start until now. Counts, durations and traffic from
 * both lists are added together before the average is taken.
 */
package app.stats

import app.repository.SessionRepository
import com.mirera.domain.model.SessionType
import com.mirera.domain.model.VpnTypeStats
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class SessionStatsCalculator(@JvmField val sessionRepository: SessionRepository) {

    suspend fun calculateStats(monthStart: Long): VpnTypeStats {
        // Get today's sessions
        val today = LocalDate.now(ZoneId.systemDefault())
        // The date is taken in the system default zone and formatted as yyyy-MM-dd, the key
        // getSessionsForDate receives.
        val todayStr = today.format(DateTimeFormatter.ISO_LOCAL_DATE)
        val todaySessions = sessionRepository.getSessionsForDate(todayStr)
            .filter { it.sessionType == SessionType.VPN && it.startTime >= monthStart }

        // Get the VPN sessions started at or after monthStart
        val historySessions = sessionRepository.getAllSessions(SessionType.VPN)
            .filter { it.startTime >= monthStart }

        // Today's sessions count with their recorded duration
        val todayDuration = todaySessions.sumOf { it.duration ?: 0L }
        val todayUpload = todaySessions.sumOf { it.totalDataUp }
        val todayDownload = todaySessions.sumOf { it.totalDataDown }

        // The other sessions count with the time elapsed since they started, never negative
        val currentTime = Instant.now().toEpochMilli()
        // A session that started at 4000 ms, measured at 10000 ms, adds 6000 ms, and a start time
        // later than now adds 0.
        val historyDuration = historySessions.sumOf { (currentTime - it.startTime).coerceAtLeast(0L) }
        val historyUpload = historySessions.sumOf { it.totalDataUp }
        val historyDownload = historySessions.sumOf { it.totalDataDown }

        // Sessions appearing in both lists are counted once for each list.
        val totalCount = todaySessions.size + historySessions.size
        val totalDuration = todayDuration + historyDuration
        val totalUpload = todayUpload + historyUpload
        val totalDownload = todayDownload + historyDownload

        // The average uses integer division, so 9000 ms over 4 sessions gives 2250 and 10 ms over
        // 3 gives 3. No sessions gives 0 instead of dividing by zero.
        val averageDuration = if (totalCount > 0) {
            totalDuration / totalCount
        } else {
            0L
        }

        return VpnTypeStats(
            totalCount = totalCount,
            totalDuration = totalDuration,
            averageDuration = averageDuration,
            totalDataUp = totalUpload,
            totalDataDown = totalDownload,
        )
    }
}

package app.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.SessionRepository
import app.stats.SessionObserver
import app.stats.SessionWindowObserver
import com.mirera.domain.model.ServerConnection
import com.mirera.domain.model.Session
import com.mirera.domain.model.SessionType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * ─────────────────────────────────────────────────────────────────────────────
 * SessionsViewModel — VPN Session Screens.
 *
 * Provides:
 *   - activeSessions      : the user's active sessions
 *   - selectedSession     : the currently selected session
 *   - recentSessions      : recent sessions
 *   - sessionHistory      : historical sessions
 *   - dataUsage           : aggregated data usage stats
 *   - isLoading / errorMessage
 *
 * ─────────────────────────────────────────────────────────────────────────────
 */
@HiltViewModel
class SessionsViewModel @Inject constructor(
    internal val getActiveSessionsUseCase: SessionObserver,
    internal val getRecentSessionsUseCase: SessionWindowObserver,
    val sessionRepository: SessionRepository
) : ViewModel() {

    // The state as the data-usage tab names it. selectedSession is the newest VPN
    // session, errorMessage (mutableErrorMessage) the one before it, dataUsage the load error text,
    // recentSessions and sessionHistory the server connections of those two sessions. loadDataUsage
    // fills them from the start.
    val mutableSelectedSession = MutableStateFlow<Session?>(null)
    val selectedSession = mutableSelectedSession.asStateFlow()

    val mutableErrorMessage = MutableStateFlow<Session?>(null)
    val errorMessage = mutableErrorMessage.asStateFlow()

    // ─── Public State ─────────────────────────────────────────────────────────

    /** VPN sessions, newest first */
    internal val mutableActiveSessions = MutableStateFlow<List<Session>>(emptyList())
    val activeSessions = mutableActiveSessions.asStateFlow()

    /** Connections of the current session */
    internal val mutableSessionHistory = MutableStateFlow<List<ServerConnection>>(emptyList())
    val recentSessions = mutableSessionHistory.asStateFlow()

    /** Connections of the last session */
    internal val mutableRecentSessionHistory = MutableStateFlow<List<ServerConnection>>(emptyList())
    val sessionHistory = mutableRecentSessionHistory.asStateFlow()

    val mutableLoading = MutableStateFlow(false)
    val loading = mutableLoading.asStateFlow()

    /** Load error text, null when the last load worked */
    internal val mutableDataUsage = MutableStateFlow<String?>(null)
    val dataUsage = mutableDataUsage.asStateFlow()

    init {
        viewModelScope.launch { loadDataUsage(this) }
    }

    // ─── Computed helpers ─────────────────────────────────────────────────────

    /** Average number of active connections per active session. */
    suspend fun averageSessionDataSize(): Int {
        // This reads a snapshot once, so later updates to the flow while counting is suspended do
        // not change the divisor.
        val currentActive = mutableActiveSessions.value
        // Returning early on an empty list keeps the division below from dividing by zero.
        if (currentActive.isEmpty()) return 0
        
        var total = 0
        for (session in currentActive) {
            total += sessionRepository.countActiveConnections(session.id)
        }
        // Integer division truncates, so 5 connections over 2 sessions gives 2.
        return total / currentActive.size
    }

    // ─── Formatters ───────────────────────────────────────────────────────────

    fun formatBytes(bytes: Long): String {
        // Zero is handled here so it prints as "0 B" rather than "0.0 B".
        if (bytes == 0L) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = bytes.toDouble()
        var unitIdx = 0
        // This stops at TB, so larger values stay in TB with a value above 1024.
        while (value >= 1024.0 && unitIdx < units.size - 1) {
            value /= 1024.0
            unitIdx++
        }
        // Values of 100 or more drop the decimal, so 150.7 KB shows as "150 KB" and 1536 bytes
        // shows as "1.5 KB".
        return if (value >= 100) "${value.toInt()} ${units[unitIdx]}"
        else "%.1f %s".format(value, units[unitIdx])
    }

    fun formatDuration(millis: Long): String {
        // Leftover milliseconds are truncated, and hours are not wrapped at 24, so 90,061,000 ms
        // gives "25:01:01".
        val totalSec = millis / 1000
        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        return "%02d:%02d:%02d".format(h, m, s)
    }
}

/*
 * Backs a session dashboard: from init it collects the active and recent session flows for the
 * view model's lifetime, and each emission of either stores the list and reloads the per-type
 * stats and four category counts from the repository. It also holds two formatters that turn
 * milliseconds and byte counts into short display text.
 */
package app.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mirera.domain.model.Session
import com.mirera.domain.model.SessionStatsByType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.repository.SessionRepository

/**
 * ViewModel for the session dashboard
 */
class SessionDashboardViewModel(
    internal val getActiveSessionsUseCase: app.stats.SessionObserver,
    private val getRecentSessionsUseCase: app.stats.SessionWindowObserver,
    private val getSessionStatsUseCase: app.stats.SessionCache,
    private val getSessionStatsByTypeUseCase: app.stats.SessionStore,
    private val sessionRepository: SessionRepository
) : ViewModel() {

    // UI States
    internal val _activeSessions = MutableStateFlow<List<Session>>(emptyList())

    private val _recentSessions = MutableStateFlow<List<Session>>(emptyList())
    val recentSessions: StateFlow<List<Session>> = _recentSessions.asStateFlow()

    private val _selectedSession = MutableStateFlow<Session?>(null)

    private val _loading = MutableStateFlow(false)

    private val _sessionDetail = MutableStateFlow<SessionStatsByType?>(null)
    val sessionDetail: StateFlow<SessionStatsByType?> = _sessionDetail.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    // Stats flows
    private val _activeCount = MutableStateFlow(0)
    val activeCount: StateFlow<Int> = _activeCount.asStateFlow()

    private val _recentCount = MutableStateFlow(0)
    val recentCount: StateFlow<Int> = _recentCount.asStateFlow()

    private val _statsCount = MutableStateFlow(0)
    val statsCount: StateFlow<Int> = _statsCount.asStateFlow()

    private val _typeCount = MutableStateFlow(0)
    val typeCount: StateFlow<Int> = _typeCount.asStateFlow()

    /**
     * Two separate coroutines keep a slow or never-ending flow from blocking the other, so
     * refreshStats runs once per emission of each flow.
     */
    init {
        // Collect active sessions
        viewModelScope.launch {
            getActiveSessionsUseCase.observeSessions().collect { sessions ->
                _activeSessions.value = sessions
                refreshStats()
            }
        }
        viewModelScope.launch {
            getRecentSessionsUseCase.observeRecentSessions(RECENT_SESSION_LIMIT).collect { sessions ->
                _recentSessions.value = sessions
                refreshStats()
            }
        }
    }

    /** Reloads the per-type totals and today's connection counts per server category. */
    private suspend fun refreshStats() {
        try {
            _sessionDetail.value = sessionRepository.getSessionStatsByType()
            // The counts run in sequence: activeCount holds the Global count, recentCount Stream,
            // statsCount Games and typeCount Tor. If one call throws, values set before it stay
            // updated, later ones keep their old values, and errorMessage gets the message.
            _activeCount.value = sessionRepository.countConnectionsOnDate("Global")
            _recentCount.value = sessionRepository.countConnectionsOnDate("Stream")
            _statsCount.value = sessionRepository.countConnectionsOnDate("Games")
            _typeCount.value = sessionRepository.countConnectionsOnDate("Tor")
        } catch (e: Exception) {
            _errorMessage.value = e.message
        }
    }

    /**
     * Format a duration in milliseconds as hours, minutes and seconds
     */
    fun formatDuration(millis: Long): String {
        // Example: 3,725,000 ms gives 5 s, 2 min and 1 h, shown as "1h 2m 5s", and 90,000 ms gives
        // "1m 30s"; zero leading units are left out, lower ones are not.
        val seconds = (millis / 1000) % 60
        val minutes = (millis / 60000) % 60
        val hours = millis / 3600000

        return when {
            hours > 0L -> "${hours}h ${minutes}m ${seconds}s"
            minutes > 0L -> "${minutes}m ${seconds}s"
            else -> "${seconds}s"
        }
    }

    /**
     * Format data size in a human-readable way
     */
    companion object {
        private const val RECENT_SESSION_LIMIT = 100

        fun formatBytes(bytes: Long): String {
            // Each step divides by 1024, and the largest unit with a value of at least 1 wins:
            // 1536 gives "1.50 KB" and 500 gives "500 B". format uses the default locale, so the
            // decimal separator may differ.
            val kb = bytes / 1024.0
            val mb = kb / 1024.0
            val gb = mb / 1024.0

            return when {
                gb >= 1 -> "%.2f GB".format(gb)
                mb >= 1 -> "%.2f MB".format(mb)
                kb >= 1 -> "%.2f KB".format(kb)
                else -> "$bytes B"
            }
        }
    }
}

/*
 * Merges the active and recent session flows, keeps VPN sessions newest first, and stores the
 * newest as the selected session and the second as mutableErrorMessage. It then launches
 * loadSessionConnections for both. The call suspends while either flow keeps emitting, and
 * mutableLoading is set around the whole run.
 */
package app.session

import androidx.lifecycle.viewModelScope
import com.mirera.domain.model.SessionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

internal suspend fun SessionsViewModel.loadDataUsage(scope: CoroutineScope) {
    mutableLoading.value = true
    mutableDataUsage.value = null

    try {
        // Get active data usage sessions
        val activeUsageFlow = getActiveSessionsUseCase.observeSessions()
        val recentUsageFlow = getRecentSessionsUseCase.observeRecentSessions(1000)

        // Combine the active and recent flows
        combine(activeUsageFlow, recentUsageFlow) { active, recent ->
            active to recent
        }.onStart {
            mutableLoading.value = true
        }.onCompletion {
            mutableLoading.value = false
        }.collect { (active, recent) ->
            val sorted = (active + recent)
                .filter { it.sessionType == SessionType.VPN }                  // keep only VPN sessions
                .distinctBy { it.id }                                    // avoid duplicates
                .sortedByDescending { it.startTime }
            // Example: active [A id 1] and recent [A id 1, B id 2 started later] give [B, A], with
            // the active copy of A kept because distinctBy keeps the first; B is selected and A
            // goes to mutableErrorMessage.
            mutableActiveSessions.value = sorted
            scope.logInfo("all vpn sessions: ${sorted.size}, sessions: $sorted")
            mutableSelectedSession.value = sorted.firstOrNull()
            mutableErrorMessage.value = sorted.getOrNull(1)
            viewModelScope.launch {
                loadSessionConnections(this)
            }
            mutableLoading.value = false
        }
    } catch (e: Exception) {
        mutableDataUsage.value = e.message ?: "Failed to load data usage information"
        mutableLoading.value = false
    }
}

/*
 * Fills mutableSessionHistory and mutableRecentSessionHistory with repository connections for the
 * selected session and for the session held in mutableErrorMessage, using an empty list where a
 * session is absent.
 */
package app.session

import kotlinx.coroutines.CoroutineScope

internal suspend fun SessionsViewModel.loadSessionConnections(scope: CoroutineScope) {
    try {
        val sessionId = mutableSelectedSession.value?.id
        if (sessionId == null) {
            mutableSessionHistory.value = emptyList()
        } else {
            val history = sessionRepository.getConnectionsOnDate(sessionId)
            mutableSessionHistory.value = history
        }
        // With no second session this returns early, after the first history is already stored;
        // any exception clears both lists.
        val recentSessionId = mutableErrorMessage.value?.id ?: run {
            mutableRecentSessionHistory.value = emptyList()
            return
        }
        val recentHistory = sessionRepository.getConnectionsOnDate(recentSessionId)
        mutableRecentSessionHistory.value = recentHistory
    } catch (e: Exception) {
        scope.logInfo("Error loading session connections: ${e.message}")
        mutableSessionHistory.value = emptyList()
        mutableRecentSessionHistory.value = emptyList()
    }
}

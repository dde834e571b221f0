/*
 * Copies each emission of the recent-sessions stream, requested with 20, into the owner's
 * recentSessions flow.
 */
package app.session

class RecentSessionsCollector(private val owner: SessionDashboardViewModel) {
    suspend fun run() {
        owner.recentSessionsUseCase.observeRecentSessions(20).collect { sessions ->
            owner.recentSessions.value = sessions
        }
    }
}

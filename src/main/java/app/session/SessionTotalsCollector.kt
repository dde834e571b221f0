/*
 * Copies every list of sessions that the observer emits into the owner's active-sessions flow
 * until the stream ends.
 */
package app.session

class SessionTotalsCollector(private val owner: SessionDashboardViewModel) {
    suspend fun run() {
        owner.getActiveSessionsUseCase.observeSessions().collect { sessions ->
            owner._activeSessions.value = sessions
        }
    }
}

package app.session

class SessionTotalsCollector(private val owner: SessionDashboardViewModel) {
    suspend fun run() {
        // This suspends for as long as the sessions stream keeps emitting.
        owner.activeSessionsUseCase.observeSessions().collect { sessions ->
            owner.activeSessions.value = sessions
        }
    }
}

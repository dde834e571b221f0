/*
 * Runs the stats use case once and stores its result in the owner's sessionStats flow.
 */
package app.session

class SessionStatsLoader(private val owner: SessionDashboardViewModel) {
    suspend fun run() {
        val stats = owner.sessionStatsUseCase.execute()
        owner.sessionStats.value = stats
    }
}

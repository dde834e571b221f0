/*
 * Fills the owner's four connection-count flows one query at a time, in fixed order, so the first
 * failure leaves the counts after it unchanged.
 */
package app.session

class ConnectionCountsLoader(private val owner: SessionDashboardViewModel) {
    suspend fun run() {
        val sessionRepository = owner.sessionRepository
        try {
            owner.globalCount.value = sessionRepository.countConnectionsOnDate("Global")
            owner.streamCount.value = sessionRepository.countConnectionsOnDate("Stream")
            owner.gamesCount.value = sessionRepository.countConnectionsOnDate("Games")
            owner.torCount.value = sessionRepository.countConnectionsOnDate("Tor")
        } catch (e: Exception) {
            // An exception with no message falls back to fixed text, so the error flow always gets
            // a non-null string here.
            owner.connectionCountsError.value = e.message ?: "Error loading connection counts"
        }
    }
}

package app.stats

import app.data.dao.RecentSessionsQuery
import app.repository.MappingFlow
import app.repository.SessionRepository
import app.stream.StreamUtils

class SessionWindowObserver(@JvmField val sessionRepository: SessionRepository) {

    fun observeRecentSessions(timespan: Int): MappingFlow {
        val repository = sessionRepository
        val sessionDao = repository.sessionDao
        // timespan is passed straight to the query; the flow re-emits on sessions changes and maps
        // in mode 1.
        val flow = StreamUtils.createFlow(sessionDao.database, arrayOf("sessions"), RecentSessionsQuery(timespan, sessionDao))
        return MappingFlow(flow, repository, 1)
    }
}

package app.stats

import app.data.dao.ActiveSessionsQuery
import app.repository.MappingFlow
import app.repository.SessionRepository
import app.stream.StreamUtils

class SessionObserver(@JvmField val sessionRepository: SessionRepository) {

    fun observeSessions(): MappingFlow {
        val repository = sessionRepository
        val sessionDao = repository.sessionDao
        // Re-emits whenever the sessions table changes; MappingFlow mode 0 maps each result
        // through the repository.
        val flow = StreamUtils.createFlow(sessionDao.database, arrayOf("sessions"), ActiveSessionsQuery(0, sessionDao))
        return MappingFlow(flow, repository, 0)
    }
}

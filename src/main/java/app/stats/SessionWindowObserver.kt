package app.stats

import app.data.dao.RecentSessionsQuery
import app.repository.SessionRepository
import androidx.room.coroutines.createFlow
import com.mirera.domain.model.Session
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import vpn.entity.SessionEntity

class SessionWindowObserver(@JvmField val sessionRepository: SessionRepository) {

    fun observeRecentSessions(timespan: Int): Flow<List<Session>> {
        val repository = sessionRepository
        val sessionDao = repository.sessionDao
        // timespan is passed straight to the query; the flow re-emits on sessions changes and each
        // result is mapped to domain sessions.
        @Suppress("UNCHECKED_CAST")
        val flow = createFlow(sessionDao.database, false, arrayOf("sessions"), RecentSessionsQuery(timespan, sessionDao)) as Flow<List<SessionEntity>>
        return flow.map { sessions -> sessions.map(repository.sessionMapper::mapToDomain) }
    }
}

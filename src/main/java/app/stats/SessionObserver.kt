package app.stats

import app.data.dao.ActiveSessionsQuery
import app.repository.SessionRepository
import androidx.room.coroutines.createFlow
import com.mirera.domain.model.Session
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import vpn.entity.SessionEntity

class SessionObserver(@JvmField val sessionRepository: SessionRepository) {

    fun observeSessions(): Flow<List<Session>> {
        val repository = sessionRepository
        val sessionDao = repository.sessionDao
        // Re-emits whenever the sessions table changes; each result is mapped to domain sessions
        // by the repository's mapper.
        @Suppress("UNCHECKED_CAST")
        val flow = createFlow(sessionDao.database, false, arrayOf("sessions"), ActiveSessionsQuery(0, sessionDao)) as Flow<List<SessionEntity>>
        return flow.map { sessions -> sessions.map(repository.sessionMapper::mapToDomain) }
    }
}

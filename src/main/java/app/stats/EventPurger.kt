package app.stats

import app.data.dao.DatabaseQueryFunction
import app.repository.EventDataSource
import com.bumptech.glide.e_2

class EventPurger(@JvmField val eventRepository: EventDataSource) {

    suspend fun purgeEvents() {
        // Runs DatabaseQueryFunction(3) against the event database; suspends until it finishes.
        e_2.n0(eventRepository.eventDao.database, DatabaseQueryFunction(3), false, true)
    }
}

/*
 * Runs the purge query on the event DAO's database as a suspending write inside a transaction.
 */
package app.stats

import app.data.dao.DatabaseQueryFunction
import app.repository.EventDataSource
import androidx.room.util.performSuspending

class EventPurger(@JvmField val eventRepository: EventDataSource) {

    suspend fun purgeEvents() {
        performSuspending(eventRepository.eventDao.database, false, true, DatabaseQueryFunction(3))
    }
}

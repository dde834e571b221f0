/*
 * Turns the Room events table into flows of domain Events. The unfiltered and per-category
 * observers differ only in the query they pass to observe. Each emission is converted row by row
 * by toEvent, which decodes JSON parameters and resolves the category.
 */
package app.stats

import androidx.room.coroutines.createFlow
import app.data.dao.DatabaseQueryFunction
import app.data.dao.QueryCallable
import app.repository.EventDataSource
import com.mirera.domain.model.Event
import com.mirera.domain.model.EventCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONObject
import vpn.entity.EventEntity

class EventObserver(@JvmField val eventRepository: EventDataSource) {

    /** Every stored event, newest first. */
    operator fun invoke(): Flow<List<Event>> = observe(DatabaseQueryFunction(4))

    /** The stored events of [category], newest first. */
    fun observeEvents(category: EventCategory): Flow<List<Event>> = observe(QueryCallable(category.name, 1))

    @Suppress("UNCHECKED_CAST")
    private fun observe(query: (Any?) -> Any?): Flow<List<Event>> {
        val eventDao = eventRepository.eventDao
        // The flow re-runs the query and emits again whenever the "events" table changes.
        val flow = createFlow(eventDao.database, false, arrayOf("events"), query) as Flow<List<EventEntity>>
        return flow.map { events -> events.map(::toEvent) }
    }

    private fun toEvent(entity: EventEntity): Event {
        // Parameters are stored as a JSON object string and become a string map, for example
        // {"a":1} becoming {"a" to "1"}. A null column stays null, and malformed JSON throws
        // inside the map, failing the flow.
        val parameters = entity.parameters?.let { text ->
            val json = JSONObject(text)
            json.keys().asSequence().associateWith { json.opt(it).toString() }
        }
        // A stored category name that matches no enum constant falls back to ANALYTICS.
        val category = EventCategory.values().firstOrNull { it.name == entity.category } ?: EventCategory.ANALYTICS
        return Event(entity.id, entity.eventName, entity.timestamp, parameters, category, entity.sessionId)
    }
}

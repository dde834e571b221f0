package app.stats

import app.data.dao.QueryCallable
import app.repository.EventDataSource
import app.repository.SwitchingFlow
import app.stream.StreamUtils
import com.mirera.domain.model.EventCategory

class EventObserver(@JvmField val eventRepository: EventDataSource) {

    fun observeEvents(category: EventCategory): SwitchingFlow {
        val eventDao = eventRepository.eventDao
        // Queries events by category name and re-emits on every events table change; SwitchingFlow
        // mode 1 applies.
        val flow = StreamUtils.createFlow(eventDao.database, arrayOf("events"), QueryCallable(category.name, 1))
        return SwitchingFlow(flow, 1)
    }
}

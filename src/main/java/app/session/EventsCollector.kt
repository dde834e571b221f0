/*
 * Keeps the owner's event list in step with its selected category: null observes the unfiltered
 * events, any other value observes only that category.
 */
package app.session

import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach

class EventsCollector(private val owner: EventsViewModel2) {
    suspend fun run() {
        // flatMapLatest drops the previous stream on each category change, and every emission
        // resets the clearing flag and error before the list is written.
        owner.mutableNotice
            .flatMapLatest { category -> if (category == null) owner.getEventsUseCase() else owner.getEventsUseCase.observeEvents(category) }
            .onEach { owner.mutableClearing.value = false }
            .onEach { owner.mutableError.value = null }
            .collect { events -> owner.mutableEvents.value = events }
    }
}

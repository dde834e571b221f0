/*
 * Holds the event-screen state as flows. A collector started at construction rewrites the list,
 * clearing flag and error whenever events arrive for the current category, while clearEvents
 * purges and reports failures into the error flow.
 */
package app.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.stats.EventObserver
import app.stats.EventPurger
import com.mirera.domain.model.Event
import com.mirera.domain.model.EventCategory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EventsViewModel2 @Inject constructor(
    internal val getEventsUseCase: EventObserver,
    internal val clearEventsUseCase: EventPurger
) : ViewModel() {

    internal val mutableEvents = MutableStateFlow<List<Event>>(emptyList())
    val events = mutableEvents.asStateFlow()

    internal val mutableClearing = MutableStateFlow(false)
    internal val mutableError = MutableStateFlow<String?>(null)
    /**
     * Selected category, where null means no filter; each new value switches the stream that the
     * collector reads.
     */
    internal val mutableNotice = MutableStateFlow<EventCategory?>(null)

    init {
        // Collection lasts for the ViewModel's lifetime and stops when viewModelScope is
        // cancelled.
        viewModelScope.launch { EventsCollector(this@EventsViewModel2).run() }
    }

    /** Deletes every stored event. */
    suspend fun clearEvents() = ClearEventsAction(this).run()
}

/*
 * Keeps a list of ad-category events current by collecting the use case's event flow from init for
 * the view model's lifetime, and each emission replaces the whole list.
 */
package app.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mirera.domain.model.Event
import com.mirera.domain.model.EventCategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * ViewModel for events
 */
class EventsViewModel(
    private val getEventsUseCase: app.stats.EventObserver,
) : ViewModel() {
    
    private val _events = MutableStateFlow<List<Event>>(emptyList())
    val events: StateFlow<List<Event>> = _events.asStateFlow()
    
    /**
     * True from the start of collection until the flow ends or fails.
     */
    private val _loading = MutableStateFlow(false)
    
    /**
     * Holds the message of an error from the events flow; after that error the collection stops
     * and events keeps its last list.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    
    init {
        viewModelScope.launch {
            // Observe ad events
            getEventsUseCase.observeEvents(EventCategory.ADS)
                .onStart { _loading.value = true }
                .onCompletion { _loading.value = false }
                .catch { e -> _errorMessage.value = e.message }
                .collect { eventList ->
                    _events.value = eventList
                }
        }
    }

}

package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.logging.SocketSessionLogRepository

/**
 * Holds the session log list for the UI and mirrors every emission from the repository's log
 * stream.
 */
class SocketSessionViewModel(
    private val socketSessionLoggingRepository: SocketSessionLogRepository
) : ViewModel() {

    /**
     * Starts empty, so observers see an empty list until the repository's first emission arrives.
     */
    private val _state: MutableStateFlow<List<LogEntry>> = MutableStateFlow(emptyList())
    val state: StateFlow<List<LogEntry>> = _state.asStateFlow()

    init {
        // Collection is tied to viewModelScope and stops when the ViewModel is cleared.
        viewModelScope.launch {
            socketSessionLoggingRepository.getLogs().collect { logs ->
                _state.update { logs }
            }
        }
    }

}

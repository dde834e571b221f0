/*
 * Keeps a StateFlow of socket session logs that follows a type filter. The init block collects
 * whichever repository flow the current filter selects and copies each emitted list into the
 * state. The Show functions only change that filter. A separate call runs the voice log inserter
 * on the IO dispatcher.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.SocketSessionLogRepository
import app.logging.SocketVoiceLogInserter
import com.mirera.domain.model.socket.chat.SocketSessionLog

@OptIn(ExperimentalCoroutinesApi::class)
class SocketSessionViewModel(
    val loggingRepository: SocketSessionLogRepository
) : ViewModel() {

    private val _state: MutableStateFlow<List<SocketSessionLog>> = MutableStateFlow(emptyList())
    val socketStateFlow: StateFlow<List<SocketSessionLog>> = _state.asStateFlow()

    /** The session type shown (CHAT, VOICE), null for all; set by the filter spinner. */
    private val sessionTypeFilter = MutableStateFlow<String?>(null)

    init {
        viewModelScope.launch {
            // flatMapLatest drops the old repository flow when the filter changes, so a late list
            // from the previous filter never overwrites the new one.
            sessionTypeFilter.flatMapLatest { type ->
                if (type == null) loggingRepository.getSocketSessionLogs() else loggingRepository.getSessionLogs(type)
            }.collect { logs ->
                _state.update { logs }
            }
        }
    }

    suspend fun ShowAllLogsCoroutine() {
        // A StateFlow ignores a value equal to its current one, so choosing the same filter again
        // does not restart the query.
        sessionTypeFilter.value = null
    }

    suspend fun ShowChatLogsCoroutine() {
        sessionTypeFilter.value = "CHAT"
    }

    suspend fun ShowVoiceLogsCoroutine() {
        sessionTypeFilter.value = "VOICE"
    }

    /** Clears the stored VOICE logs (the clear button under the voice filter). */
    suspend fun ObserveVoiceLogsCoroutine() {
        // Runs the inserter's insert call on the IO dispatcher rather than the caller's
        // dispatcher.
        withContext(Dispatchers.IO) { SocketVoiceLogInserter(loggingRepository).insert() }
    }

}

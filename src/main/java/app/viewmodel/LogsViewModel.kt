package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.delegate.TaggedDelegate
import app.model.LogCounts
import app.transform.UpdateListTransform
import com.mirera.domain.model.FirestoreAction
import com.mirera.domain.model.FirestoreLogEntry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class LogsViewModel(
    val addLogUseCase: FirestoreLogUseCase,
    val getLogsUseCase: FirestoreLogUseCase,
    val clearLogsUseCase: TaggedDelegate,
    val getLogStatsUseCase: UpdateListTransform
) : ViewModel() {

    private val logsState = MutableStateFlow<List<FirestoreLogEntry>>(emptyList())
    val logsFlow: StateFlow<List<FirestoreLogEntry>> = logsState.asStateFlow()
    /**
     * Stats start at zero counts until loadLogStats completes.
     */
    private val statsState = MutableStateFlow(LogCounts(0, 0, 0))
    val statsFlow: StateFlow<LogCounts> = statsState.asStateFlow()
    private val enabledState = MutableStateFlow(true)
    val enabledFlow: StateFlow<Boolean> = enabledState.asStateFlow()

    init {
        // Collection starts in init and lives as long as viewModelScope, so logsFlow updates
        // without a subscriber triggering it.
        // A failed read leaves the last list in place, as a failed count leaves the last stats.
        viewModelScope.launch { getLogsUseCase.getLogs().catch { }.collect { logsState.value = it } }
        loadLogStats()
    }

    fun addLog(
        action: FirestoreAction,
        collection: String,
        success: Boolean,
        data: String?,
        error: String?
    ) {
        // When disabled, writes are dropped silently rather than queued.
        if (!enabledState.value) return

        viewModelScope.launch {
            addLogUseCase.addLog(
                FirestoreLogEntry(
                    action = action,
                    documentPath = collection,
                    timestamp = System.currentTimeMillis(),
                    success = success,
                    data = data,
                    error = error
                )
            )
            loadLogStats()
        }
    }

    /** Deletes every logged access; the list follows through the flow, the counts are reloaded. */
    fun clearLogs() {
        viewModelScope.launch { closeSessionRoutine() }
    }

    fun loadLogStats() {
        viewModelScope.launch {
            // Any failure while counting leaves the previous stats in place; errors are swallowed
            // and never reported.
            try {
                val stats = getLogStatsUseCase.countLogs()
                try {
                    statsState.value = stats
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
            }
        }
    }
}

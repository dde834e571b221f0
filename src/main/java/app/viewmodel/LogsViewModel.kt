package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.delegate.TaggedDelegate
import com.mirera.domain.model.FirestoreAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LogsViewModel(
    val addLogUseCase: FirestoreLogUseCase,
    val getLogsUseCase: FirestoreLogUseCase,
    val clearLogsUseCase: TaggedDelegate,
    val getLogStatsUseCase: UpdateListTransform
) : ViewModel() {

    private val logsState = MutableStateFlow<List<Any?>>(emptyList())
    val logsFlow: StateFlow<List<Any?>> = logsState.asStateFlow()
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
        viewModelScope.launch { LogsCollector(this@LogsViewModel)() }
        loadLogStats()
    }

    fun addLog(
        action: FirestoreAction,
        documentPath: String,
        isError: Boolean,
        responseData: String?,
        errorMessage: String?
    ) {
        // When disabled, writes are dropped silently rather than queued.
        if (!enabledState.value) return

        viewModelScope.launch {
            FirestoreLogWriter(
                action,
                documentPath,
                isError,
                this@LogsViewModel,
                responseData,
                errorMessage
            )()
        }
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

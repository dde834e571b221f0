package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logger.AppLogger
import app.logging.AppLogRepository
import com.mirera.data.local.prefs.SharedPreferenceManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds log filter inputs and the line list shown on the log screen.
 */
class AppLogViewModel(
    val appLogRepository: AppLogRepository,
    val appLogger: AppLogger,
    val sharedPreferenceManager: SharedPreferenceManager
) : ViewModel() {

    /**
     * Null means no level filter; matches the first entry of levelValues.
     */
    val filterLevel: MutableStateFlow<String?> = MutableStateFlow(null)
    val searchQuery: MutableStateFlow<String> = MutableStateFlow("")
    val sessionOnly: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val allLogLines: MutableStateFlow<List<AppLogLine>> = MutableStateFlow(emptyList())
    /**
     * Read-only view of allLogLines; writers go through allLogLines.
     */
    val logLines: StateFlow<List<AppLogLine>> = allLogLines.asStateFlow()

    /**
     * Starts from the saved preference; later changes here are not written back by this class.
     */
    val maxLinesState = MutableStateFlow(sharedPreferenceManager.getAppLogMaxLines())
    val maxLines = maxLinesState.asStateFlow()

    fun setFilter(level: String?) {
        filterLevel.value = level
    }

    init {
        // Starts the combining work for the lifetime of the view model scope.
        viewModelScope.launch(block = FlowCombineCoroutine2(this))
    }

    companion object {
        // Filter values; null stands for all levels
        val levelValues: List<String?> = listOf(null, "V", "D", "I", "W", "E")
        val allLevels: List<String> = listOf("All", "V", "D", "I", "W", "E")
    }
}

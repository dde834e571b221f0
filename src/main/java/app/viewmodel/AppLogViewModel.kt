package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logging.AppLogRepository
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.AppLog
import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds log filter inputs and the line list shown on the log screen.
 */
class AppLogViewModel(
    val appLogRepository: AppLogRepository,
    val appLogger: AppLogRepository,
    val sharedPreferenceManager: SharedPreferenceManager
) : ViewModel() {

    /**
     * Null means no level filter; matches the first entry of levelValues.
     */
    val filterLevel: MutableStateFlow<String?> = MutableStateFlow(null)
    val searchQuery: MutableStateFlow<String> = MutableStateFlow("")
    val sessionOnly: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val allLogLines: MutableStateFlow<List<AppLog>> = MutableStateFlow(emptyList())
    /**
     * Read-only view of allLogLines; writers go through allLogLines.
     */
    val logLines: StateFlow<List<AppLog>> = allLogLines.asStateFlow()

    /**
     * Starts from the saved preference; later changes here are not written back by this class.
     */
    val maxLinesState = MutableStateFlow(sharedPreferenceManager.getAppLogMaxLines())
    val maxLines = maxLinesState.asStateFlow()

    /** True while only saved lines are shown (the saved chip). */
    val isFiltered: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** The lines that pass the level, search and saved filters, newest first. */
    val visibleLogsState: MutableStateFlow<List<AppLog>> = MutableStateFlow(emptyList())
    val visibleLogs: StateFlow<List<AppLog>> = visibleLogsState.asStateFlow()

    fun setFilter(level: String?) {
        filterLevel.value = level
    }

    init {
        // Starts the combining work for the lifetime of the view model scope.
        viewModelScope.launch(block = FlowCombineCoroutine2(this))
    }

    /** Marks a line saved, or no longer saved; saved lines survive the rolling trim. */
    fun toggleSaved(log: AppLog) {
        viewModelScope.launch(Dispatchers.IO) {
            appLogRepository.appLogDao.updateLogSavedState(!log.isSaved, log.id)
        }
    }

    /** Deletes every line, saved ones too. */
    suspend fun clearAll() {
        appLogRepository.clearAll()
    }

    /** Deletes every line that is not saved. */
    suspend fun clearRolling() {
        withContext(Dispatchers.IO) { appLogRepository.appLogDao.deleteOldUnsavedLogs(0) }
    }

    /** Writes every stored line, oldest first, to a text file in the app's files folder. */
    suspend fun exportToFile(context: Context) {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        val text = appLogRepository.appLogDao.getAllLogs().joinToString("\n") { log ->
            "${format.format(Date(log.timestamp))} ${log.level}/${log.tag}: ${if (log.isSaved) "[SAVED] " else ""}${log.message}"
        }
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        val file = File(dir, "app_logs_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())}.txt")
        file.writeText(text)
        withContext(Dispatchers.Main) {
            Toast.makeText(context, file.absolutePath, Toast.LENGTH_LONG).show()
        }
    }

    /** Prints every stored line to Logcat again. */
    suspend fun printAllToLogcat() {
        appLogger.printLogs()
    }

    /** Sets how many unsaved lines the rolling log keeps, and trims it to that. */
    fun setMaxLinesState(maxLines: Int) {
        maxLinesState.value = maxLines
        sharedPreferenceManager.setAppLogMaxLines(maxLines)
        viewModelScope.launch(Dispatchers.IO) { appLogRepository.trimLogs() }
    }

    companion object {
        // Filter values; null stands for all levels
        val levelValues: List<String?> = listOf(null, "V", "D", "I", "W", "E")
        val allLevels: List<String> = listOf("All", "V", "D", "I", "W", "E")
    }
}

/*
 * Streams log statistics into the owner's state, wrapping each value as Loaded.
 */
package app.viewmodel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class LogsCollector(private val owner: LogsViewModel) {
    suspend fun collectLogStats() {
        owner.getLogsUseCase.repository.getLogStats().map<_, LogsState> {
            LogsState.Loaded(it)
        }.catch {
            // An upstream exception ends the flow, and this Error becomes the last state written.
            emit(LogsState.Error(it.message ?: "Failed to fetch logs"))
        }.collect { state ->
            owner._state.value = state
        }
    }
}

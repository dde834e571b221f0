/*
 * Keeps the view model's log list and empty flag in step with the repository's socket session log
 * stream, and ends the loading spinner when logs first arrive.
 */
package app.viewmodel

import kotlinx.coroutines.flow.collectLatest

internal class CollectSocketSessionLogs(
    private val viewModel: SocketSessionViewModel,
) {
    suspend operator fun invoke() {
        viewModel.loggingRepository
            .getSocketSessionLogs()
            .collectLatest { logs ->
                if (viewModel.isLoading.value) {
                    viewModel.spinnerController.hideNow()
                    viewModel._isLoading.value = false
                }
                viewModel.isEmpty.value = logs.isEmpty()
                viewModel.sessionLogs.value = logs
            }
    }
}

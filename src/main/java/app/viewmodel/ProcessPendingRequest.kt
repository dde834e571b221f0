/*
 * Coroutine block whose only work is calling printLogs on the view model's log repository.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class ProcessPendingRequest(
    private val viewModel: LogsViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.appLogRepository.printLogs()
    }
}

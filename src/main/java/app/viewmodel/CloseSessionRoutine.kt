/*
 * Clears the logs via clearLogsUseCase, then reloads stats so the counts match.
 */
package app.viewmodel

suspend fun LogsViewModel.closeSessionRoutine() {
    clearLogsUseCase.clearAllLogs()
    loadLogStats()
}

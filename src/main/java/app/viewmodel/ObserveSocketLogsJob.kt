package app.viewmodel

import kotlinx.coroutines.flow.collectLatest

class ObserveSocketLogsJob(
    private val viewModel: SocketSessionViewModel
) {
    suspend fun run() {
        // Observe logs recorded for the CHAT session type
        val logs = viewModel.loggingRepository.getSessionLogsByEventType("CHAT")
        // collectLatest cancels handling of an older log list when a newer one arrives.
        logs.collectLatest { SocketLogCollector(viewModel).emit(it) }
    }
}

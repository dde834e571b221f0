/*
 * Clears the socket session log through the view model's logging repository, switching to the IO
 * dispatcher for the storage work; the caller suspends until clearing finishes.
 */
package app.viewmodel

import app.logging.SocketSessionLogRepository
import app.logging.SocketSessionLogClearer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitDataCoroutine(private val viewModel: SocketSessionViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository: SocketSessionLogRepository = viewModel.loggingRepository
        withContext(Dispatchers.IO) { SocketSessionLogClearer(repository).clear() }
    }
}

/*
 * Runs a socket chat log insert against the view model's logging repository on the IO dispatcher,
 * suspending the caller until the insert completes.
 */
package app.viewmodel

import app.logging.SocketChatLogInserter
import app.logging.SocketSessionLogRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VpnInitCoroutine(private val viewModel: SocketSessionViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository: SocketSessionLogRepository = viewModel.loggingRepository
        withContext(Dispatchers.IO) { SocketChatLogInserter(repository).insert() }
    }
}

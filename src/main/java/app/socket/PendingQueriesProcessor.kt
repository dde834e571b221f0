/*
 * Retries the latest queued query of a ChatSessionService, reports progress as states on its
 * response flow, and logs the start, any failure and the end.
 */
package app.socket

import com.mirera.domain.model.socket.chat.ChatSocketResponseState
import app.logging.AppLogger

private class PendingQueriesProcessor(private val owner: ChatSessionService) {
    suspend fun process() {
        try {
            AppLogger.log(
               "ChatSessionServiceImpl",
               "Processing pending queries, queue size: ${owner.retryQueue.size}",
               "INFO"
            )
            // An empty queue emits nothing. Otherwise RetryInProgress is emitted before the retry
            // starts, so collectors see it first.
            if (owner.retryQueue.isNotEmpty()) {
                owner.responseFlow.emit(ChatSocketResponseState.RetryInProgress)
                owner.retryLatestQuery()
            }
        } catch (e: Exception) {
            AppLogger.log(
               "ChatSessionServiceImpl",
               "Error processing pending queries: ${e.message}",
               "ERROR"
            )

            owner.responseFlow.emit(ChatSocketResponseState.RetryFailed("Error: ${e.message}"))
        } finally {
            AppLogger.log(
               "ChatSessionServiceImpl",
               "Finished processing pending queries",
               "INFO"
            )
        }
    }
}

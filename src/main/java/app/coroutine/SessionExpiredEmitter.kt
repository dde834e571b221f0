/*
 * Emits one Unauthenticated result asking the user to log in again, as EmptyUriFailure does.
 */
package app.coroutine

import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class SessionExpiredEmitter {
    suspend fun emitExpired(collector: FlowCollector<NetworkResult<Any?>>) {
        collector.emit(
            NetworkResult.Unauthenticated("Session expired. Please login again.")
        )
    }
}

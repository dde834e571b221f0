/*
 * Flow collector adapter that maps each emitted list of stored socket session entities to
 * SocketSessionLog models before passing it downstream.
 */
package app.logging

import com.mirera.domain.model.socket.chat.SocketSessionLog
import kotlinx.coroutines.flow.FlowCollector
import vpn.entity.SocketSessionLogEntity

class SocketSessionLogMappingCollector(
    private val downstream: FlowCollector<List<SocketSessionLog>>,
    private val repository: SocketSessionLogRepository
) : FlowCollector<List<SocketSessionLogEntity>> {
    override suspend fun emit(value: List<SocketSessionLogEntity>) {
        // Mapping goes through repository.run because toSocketSessionLog is a member extension of
        // the repository.
        downstream.emit(value.map { repository.run { it.toSocketSessionLog() } })
    }
}

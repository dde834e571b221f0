/*
 * Flow collector adapter that turns each emitted list of stored log entities into AppLog models
 * and forwards the whole list downstream.
 */
package app.logging

import com.mirera.domain.model.AppLog
import kotlinx.coroutines.flow.FlowCollector
import vpn.entity.AppLogEntity

class AppLogMappingCollector(
    private val downstream: FlowCollector<List<AppLog>>,
    private val repository: AppLogRepository
) : FlowCollector<List<AppLogEntity>> {
    override suspend fun emit(value: List<AppLogEntity>) {
        // repository.run puts the repository in scope, which the member extension toAppLog
        // requires.
        downstream.emit(value.map { repository.run { it.toAppLog() } })
    }
}

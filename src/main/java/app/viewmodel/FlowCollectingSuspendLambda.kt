/*
 * Serves as the per-value body of a flow transform. Each call gets a collector and one upstream
 * value, and either pipes a whole repository flow into the collector or emits one value computed
 * by the stored receiver.
 */
package app.viewmodel

import app.session.EventsViewModel2
import com.mirera.domain.model.EventCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/*
 * Shared body of several flow-transforming suspend lambdas, picked by caseIndex:
 * 0 and 1 switch to a query flow for the latest value, 2 emits the mapped value,
 * 3 and 4 emit the value combined from three or two flows.
 */
class FlowCollectingSuspendLambda(
    private val receiver: Any?,
    private val caseIndex: Int,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    /**
     * Wraps a one-argument transform as case 2; case 3 has no shortcut constructor and needs the
     * primary one.
     */
    constructor(transform: suspend (Any?) -> Any?) : this(transform, 2)

    constructor(transform: suspend (Any?, Any?) -> Any?) : this(transform, 4)

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // Any index other than 0 to 3 runs the two-argument branch.
        when (caseIndex) {
            0 -> {
                val repository = (receiver as AppLogQueryHolder).logRepository
                // loadAll wins over the query, and a blank query falls back to the tag, so ("net",
                // " ", false) reads getLogsByTag("net").
                val (tag, query, loadAll) = value as Triple<String, String, Boolean>
                val logs: Flow<Any?> = if (loadAll) {
                    repository.getAllLogs()
                } else if (query.isNotBlank()) {
                    repository.searchLogs(tag, query)
                } else {
                    repository.getLogsByTag(tag)
                }
                // emitAll keeps this call suspended for as long as the repository flow emits.
                collector.emitAll(logs)
            }
            1 -> {
                val repository = (receiver as EventsViewModel2).eventRepository
                val category = value as EventCategory?
                val events: Flow<Any?> = if (category != null) {
                    repository.getEventsByCategory(category)
                } else {
                    repository.getAllEvents()
                }
                collector.emitAll(events)
            }
            2 -> collector.emit((receiver as suspend (Any?) -> Any?)(value))
            3 -> {
                // The value must be an array of at least three entries, passed to the transform in
                // order.
                val args = value as Array<Any?>
                collector.emit((receiver as suspend (Any?, Any?, Any?) -> Any?)(args[0], args[1], args[2]))
            }
            else -> {
                val args = value as Array<Any?>
                collector.emit((receiver as suspend (Any?, Any?) -> Any?)(args[0], args[1]))
            }
        }
    }
}

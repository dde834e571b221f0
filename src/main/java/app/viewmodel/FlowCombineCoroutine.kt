/*
 * Combines the owner's filter, search query and filtered flag into one flow, then transforms and
 * collects it so that only the newest combination is acted on.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.transformLatest

class FlowCombineCoroutine(private val owner: AppLogQueryHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val combined = combine(owner.filter, owner.searchQuery, owner.isFiltered, ThreeArgRequestHandler(0x0004, null))
        // transformLatest cancels the transformation still running for an older combination as
        // soon as a new one arrives.
        val latest = combined.transformLatest(FlowCollectingSuspendLambda(null, owner, 0))
        // collectLatest likewise cancels the handling of a previous value when the next one is
        // emitted.
        latest.collectLatest(OnTimerExpired(owner, null))
        scope.log("")
    }
}

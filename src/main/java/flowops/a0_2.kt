package flowops

import kotlinx.coroutines.flow.FlowCollector

class a0_2(
    val d: suspend (Throwable) -> Boolean
) : suspend (FlowCollector<Any?>, Throwable, Long) -> Boolean {

    // Retries at most three times, and only while the predicate accepts the cause.
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        cause: Throwable,
        attempt: Long
    ): Boolean = when {
        // Attempts below three consult the predicate, so attempts 0, 1 and 2 may retry and attempt
        // 3 stops.
        attempt >= 3L -> false
        else -> d(cause)
    }
}

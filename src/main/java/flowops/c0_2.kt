/*
 * Collects the source b with a strategy chosen by the mode a, and c is the mode's extra argument,
 * cast to the type that mode needs. Each call to collect builds new wrappers around the given
 * collector.
 */
package flowops

import app.session.g_2
import jn.a_2
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.ResultHolder

class c0_2(
    val a: Int,
    val b: Any,
    val c: Any)
    : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (a) {
            0 -> {
                // The flag is created fresh on every collection, so one collector's state never
                // carries over to the next.
                val first = Ref.BooleanRef()
                return (b as c0_2).collect(e0_2(first, collector, c as x2.t_2))
            }
            1 -> {
                val sinkAdapter = g_2(2, c as x2.s_2, collector)
                try {
                    (b as u_2<Any?>).collect(sinkAdapter)
                } catch (ex: a_2) {
                    // Only an a_2 raised by this adapter ends collection quietly, and any other
                    // a_2 propagates. ensureActive still throws if the coroutine has been
                    // cancelled.
                    if (ex.a !== sinkAdapter)
                        throw ex
                    else
                        coroutineContext.ensureActive()
                }
            }
            2 -> {
                (b as Flow<Any?>).collect(g_2(4, collector, c))
            }
            3 -> {
                jn.c_2.a(collector, e1_2.a, b9.f1_2(null, c as b9.d1_2, 3), b as Array<Flow<Any?>>)
            }
            else -> {
                (b as u_2<Any?>).collect(a1_2(collector, c as ResultHolder))
            }
        }
    }

}

/*
 * Wraps an executor hand-off as a no-argument function. Invoking it queues an ExecuteTask built
 * from the callback, the shared reference and mode 1 on the executor, then returns Unit without
 * waiting for the task.
 */
package restore

import b2.Callback2
import h2.ExecuteTask
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.jvm.functions.Function0
import java.util.concurrent.Executor

class ExecuteLambda(
    val task: Executor,
    val continuation: Callback2,
    val scope: Ref.ObjectRef<*>
) : Lambda<Any>(0), Function0 {
    override fun invoke(): Any {
        task.execute(
            ExecuteTask(
                continuation,
                scope,
                1
            )
        )
        return Unit
    }
}

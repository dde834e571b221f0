/*
 * Submits one task to executor when invoked, choosing it by kind: 0 passes payload as is, 1 casts
 * it to CreateRestoreCredentialResponse, any other value casts it to ErrorHolder.
 */
package app.credential.callback

import androidx.credentials.CreateRestoreCredentialResponse
import app.callbacks.Callback2
import app.errors.ErrorHolder
import app.tasks2.DispatchTask
import app.tasks3.MultiDispatchTask
import java.util.concurrent.Executor

class ExecutorDispatch(
    private val executor: Executor,
    private val handler: Callback2,
    private val payload: Any?,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> executor.execute(DispatchTask(4, handler, payload))
            // A payload of the wrong type throws ClassCastException on the invoking thread, before
            // anything is queued.
            1 -> executor.execute(MultiDispatchTask(22, handler, payload as CreateRestoreCredentialResponse))
            else -> executor.execute(MultiDispatchTask(29, handler, payload as ErrorHolder))
        }
    }
}

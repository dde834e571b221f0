/*
 * Posts a DispatchTask with code 8, carrying the controller and the shared result reference, onto
 * the controller's executor, then returns Done.
 */
package app.callback

import app.core.Done
import kotlin.jvm.functions.Function0
import app.tasks2.DispatchTask
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class ExecuteOnExecutor(val controller: ChildVoiceClickListener, val resultRef: Ref.ObjectRef<*>) : Lambda<Any?>(0), Function0 {
    override fun invoke(): Any {
        controller.getExecutor().execute(DispatchTask(8, controller, resultRef))
        return Done.INSTANCE
    }
}

/*
 * Bridges a two-argument callback to CancellationHelper.runUnlessCancelled, casting the first
 * argument to a nullable CancellationSignal and the second to a function, then returns Done.
 */
package app.callback

import android.os.CancellationSignal
import app.cancel.CancellationHelper
import app.core.Done
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

object CancelSignalAction : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val signal = p1 as CancellationSignal?
        val action = p2 as Function0
        CancellationHelper.runUnlessCancelled(signal, action)
        return Done.INSTANCE
    }
}

/*
 * Calls target with whatever the ref holds when invoked, not when built.
 */
package app.credential.callback

import kotlin.jvm.internal.Ref

class RefElementInvoker(
    private val target: Function1<Any?, Unit>,
    private val ref: Ref.ObjectRef<Any?>
) : Function0<Unit> {
    override fun invoke() {
        target.invoke(ref.element)
    }
}

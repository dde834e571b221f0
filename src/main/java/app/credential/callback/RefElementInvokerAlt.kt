/*
 * Hands target the ref's element, read fresh on each invocation, not at construction.
 */
package app.credential.callback

import kotlin.jvm.internal.Ref

class RefElementInvokerAlt(
    private val target: Function1<Any?, Unit>,
    private val ref: Ref.ObjectRef<Any?>
) : Function0<Unit> {
    override fun invoke() {
        target.invoke(ref.element)
    }
}

/*
 * Continuation frame for MessageHandler.select: on resumption it records the value, flags the
 * label and re-enters select with itself.
 */
package app.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class SuspendState extends ContinuationImpl {
    public final MessageHandler owner;
    public MessageHandler savedOwner;
    public Object result;
    public int label;

    public SuspendState(MessageHandler owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit; the lower bits are kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.select(this);
    }
}

/*
 * Resume path for AiVpnTimeCheckWorker.doWork. invokeSuspend stores the resumed value in result,
 * ORs Integer.MIN_VALUE into state, and calls doWork on the stored worker with itself.
 */
package app.vpn;

import com.mirera.vgep.util.AiVpnTimeCheckWorker;

/**
 * Continuation for {@link AiVpnTimeCheckWorker#doWork(kotlin.coroutines.Continuation)}.
 */
public final class AiVpnTimeCheckDoWorkContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AiVpnTimeCheckWorker worker;
    public Object result;
    public int state;

    public AiVpnTimeCheckDoWorkContinuation(AiVpnTimeCheckWorker worker, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object tmp) {
        this.result = tmp;
        // For example, state 1 becomes -2147483647, and the low bits are kept.
        state |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}

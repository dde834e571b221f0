/*
 * Resume path for VpnTimeCheckWorker.doWork. invokeSuspend stores the resumed value in result, ORs
 * Integer.MIN_VALUE into state, and calls doWork on the stored worker with itself.
 */
package app.vpn;

import com.mirera.vgep.util.VpnTimeCheckWorker;

/**
 * Continuation for {@link VpnTimeCheckWorker#doWork(kotlin.coroutines.Continuation)}.
 */
public final class VpnTimeCheckDoWorkContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final VpnTimeCheckWorker worker;
    public Object result;
    public int state;

    public VpnTimeCheckDoWorkContinuation(VpnTimeCheckWorker worker, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object tmp) {
        this.result = tmp;
        // The low bits survive the OR; for example, state 2 becomes -2147483646.
        state |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}

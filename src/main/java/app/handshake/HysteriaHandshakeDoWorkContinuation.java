/*
 * Holds resume state for HysteriaHandshakeMonitoringWorker.doWork. Resuming stores the value in
 * result, turns on state's sign bit, and calls doWork again on the same worker, passing this
 * continuation.
 */
package app.handshake;

import com.mirera.vgep.handshake.HysteriaHandshakeMonitoringWorker;

/**
 * Continuation for {@link HysteriaHandshakeMonitoringWorker#doWork(kotlin.coroutines.Continuation)}.
 */
public final class HysteriaHandshakeDoWorkContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final HysteriaHandshakeMonitoringWorker worker;
    public Object result;
    public HysteriaHandshakeMonitoringWorker lastWorker;
    public int state;

    public HysteriaHandshakeDoWorkContinuation(HysteriaHandshakeMonitoringWorker worker, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object tmp) {
        this.result = tmp;
        // Setting Integer.MIN_VALUE turns any non-negative state negative; for example, 0 becomes
        // -2147483648.
        state |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}

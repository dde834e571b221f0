/*
 * Re-entry object for HysteriaHandshakeMonitoringWorker.retryConnection. invokeSuspend keeps the
 * resumed value in result, sets the sign bit of state, and calls retryConnection on the stored
 * worker with itself as the continuation.
 */
package app.handshake;

import com.mirera.vgep.handshake.HysteriaHandshakeMonitoringWorker;

/**
 * Continuation for {@link HysteriaHandshakeMonitoringWorker#retryConnection(kotlin.coroutines.Continuation)}.
 */
public final class HysteriaHandshakeDoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final HysteriaHandshakeMonitoringWorker worker;
    public Object result;
    public HysteriaHandshakeMonitoringWorker lastWorker;
    public int state;

    public HysteriaHandshakeDoContinuation(HysteriaHandshakeMonitoringWorker worker, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object tmp) {
        this.result = tmp;
        // The OR leaves the lower 31 bits as they were, so state 3 becomes -2147483645.
        state |= Integer.MIN_VALUE;
        return worker.retryConnection(this);
    }
}

/*
 * Carries the resume path for HandshakeMonitoringWorker.doWork. invokeSuspend stores the resumed
 * value in result, ORs Integer.MIN_VALUE into state, and hands itself back to doWork on the same
 * worker.
 */
package app.handshake;

import com.mirera.vgep.handshake.HandshakeMonitoringWorker;

/**
 * Continuation for {@link HandshakeMonitoringWorker#doWork(kotlin.coroutines.Continuation)}.
 */
public final class HandshakeDoWorkContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final HandshakeMonitoringWorker worker;
    public Object result;
    public HandshakeMonitoringWorker lastWorker;
    public int state;

    public HandshakeDoWorkContinuation(HandshakeMonitoringWorker worker, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object tmp) {
        this.result = tmp;
        // The OR keeps the low bits, so state 2 becomes -2147483646.
        state |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}

/*
 * Resume hook for HandshakeMonitoringWorker.handleStaleHandshake. Each invokeSuspend records the
 * resumed value, sets the top bit of state without disturbing the low bits, and re-enters
 * handleStaleHandshake with this object.
 */
package app.handshake;

import com.mirera.vgep.handshake.HandshakeMonitoringWorker;

/**
 * Continuation for {@link HandshakeMonitoringWorker#handleStaleHandshake(kotlin.coroutines.Continuation)}.
 */
public final class HandshakeRunContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final HandshakeMonitoringWorker worker;
    public Object result;
    public HandshakeMonitoringWorker lastWorker;
    public int state;

    public HandshakeRunContinuation(HandshakeMonitoringWorker worker, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object tmp) {
        this.result = tmp;
        // After the OR above, a state of 1 reads as -2147483647.
        state |= Integer.MIN_VALUE;
        return worker.handleStaleHandshake(this);
    }
}

package app.handshake;

import com.mirera.vgep.handshake.HandshakeMonitoringWorker;

/**
 * Continuation for {@link HandshakeMonitoringWorker#handleStaleHandshake(km.c_2)}.
 */
public final class HandshakeRunContinuation extends mm.c_2 {
    public final HandshakeMonitoringWorker worker;
    public Object result;
    public HandshakeMonitoringWorker lastWorker;
    public int state;

    public HandshakeRunContinuation(HandshakeMonitoringWorker worker, mm.c_2 completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object tmp) {
        this.result = tmp;
        // The sign bit flags a resumption so handleStaleHandshake picks up this frame rather than
        // starting over.
        state |= Integer.MIN_VALUE;
        return worker.handleStaleHandshake(this);
    }
}

package app.handshake;

import com.mirera.vgep.handshake.HysteriaHandshakeMonitoringWorker;

/**
 * Continuation for {@link HysteriaHandshakeMonitoringWorker#retryConnection(km.c_2)}.
 */
public final class HysteriaHandshakeDoContinuation extends mm.c_2 {
    public final HysteriaHandshakeMonitoringWorker worker;
    public Object result;
    public HysteriaHandshakeMonitoringWorker lastWorker;
    public int state;

    public HysteriaHandshakeDoContinuation(HysteriaHandshakeMonitoringWorker worker, mm.c_2 completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object tmp) {
        this.result = tmp;
        // The sign bit signals a resumption so retryConnection continues from the saved state and
        // lastWorker.
        state |= Integer.MIN_VALUE;
        return worker.retryConnection(this);
    }
}

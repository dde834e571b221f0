/*
 * Resume object for HysteriaHandshakeMonitoringWorker.runHandshakeMonitoring. invokeSuspend saves
 * the resumed value, sets the sign bit of state, and re-enters the method with false as its
 * boolean argument and itself as the continuation.
 */
package app.handshake;

import com.mirera.vgep.handshake.HysteriaHandshakeMonitoringWorker;

/**
 * Continuation for {@link HysteriaHandshakeMonitoringWorker#runHandshakeMonitoring(boolean, kotlin.coroutines.Continuation)}.
 */
public final class HysteriaHandshakeTrackingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final HysteriaHandshakeMonitoringWorker worker;
    public Object result;
    public HysteriaHandshakeMonitoringWorker lastWorker;
    /**
     * This class never reads or writes the counters, timestamps and text declared here; their
     * values are left to the method it resumes.
     */
    public int index;
    public int count;
    public int attempt;
    public long startedAt;
    public long uptimeMs;
    public long elapsedMs;
    public long lastSeenAt;
    public long timeoutMs;
    public String text;
    public int state;

    public HysteriaHandshakeTrackingContinuation(HysteriaHandshakeMonitoringWorker worker, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object tmp) {
        this.result = tmp;
        state |= Integer.MIN_VALUE;
        return worker.runHandshakeMonitoring(false, this);
    }
}

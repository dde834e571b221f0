package app.vpn;

import com.mirera.vgep.util.VpnTimeCheckWorker;

/**
 * Continuation for {@link VpnTimeCheckWorker#doWork(km.c_2)}.
 */
public final class VpnTimeCheckDoWorkContinuation extends mm.c_2 {
    public final VpnTimeCheckWorker worker;
    public Object result;
    public int state;

    public VpnTimeCheckDoWorkContinuation(VpnTimeCheckWorker worker, mm.c_2 completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object tmp) {
        this.result = tmp;
        // The sign bit tells doWork to resume with this frame instead of creating a new one.
        state |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}

package app.vpn;

import com.mirera.vgep.util.AiVpnTimeCheckWorker;

/**
 * Continuation for {@link AiVpnTimeCheckWorker#doWork(km.c_2)}.
 */
public final class AiVpnTimeCheckDoWorkContinuation extends mm.c_2 {
    public final AiVpnTimeCheckWorker worker;
    public Object result;
    public int state;

    public AiVpnTimeCheckDoWorkContinuation(AiVpnTimeCheckWorker worker, mm.c_2 completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object tmp) {
        this.result = tmp;
        // Marks this call as a resumption for doWork's state machine.
        state |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}

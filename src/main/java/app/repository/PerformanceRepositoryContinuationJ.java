/*
 * Suspension frame for VpnPerformanceRepository.mapPerformance, re-entered from invokeSuspend with
 * a null first argument and this frame as the continuation.
 */
package app.repository;

import com.mirera.data.mapper.VpnPerformanceMapper;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class PerformanceRepositoryContinuationJ extends ContinuationImpl {
    /**
     * mapper is never assigned in this class; it is room for a VpnPerformanceMapper the owner
     * method needs after resuming.
     */
    public VpnPerformanceMapper mapper;
    public Object result;
    public int label;
    public final VpnPerformanceRepository owner;

    public PerformanceRepositoryContinuationJ(VpnPerformanceRepository vpnPerformanceRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = vpnPerformanceRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.mapPerformance(null, this);
    }
}

/*
 * Resumption frame for VpnPerformanceRepository.savePerformance. invokeSuspend stores the
 * delivered value and calls that method again with null and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class PerformanceRepositoryContinuationI extends ContinuationImpl {
    public Object result;
    public int label;
    public final VpnPerformanceRepository owner;

    public PerformanceRepositoryContinuationI(VpnPerformanceRepository vpnPerformanceRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = vpnPerformanceRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 3 becomes -2147483645 after the OR, because only the sign bit is added.
        this.label |= Integer.MIN_VALUE;
        return this.owner.savePerformance(null, this);
    }
}

/*
 * Suspension frame for VpnPerformanceRepository.loadPerformance that records each resume value and
 * re-enters that method with itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class PerformanceRepositoryContinuationH extends ContinuationImpl {
    /**
     * No code here sets savedOwner or text; they are left for the owner method's values across a
     * suspension.
     */
    public VpnPerformanceRepository savedOwner;
    public String text;
    public final VpnPerformanceRepository owner;
    public int label;
    public Object result;

    public PerformanceRepositoryContinuationH(VpnPerformanceRepository vpnPerformanceRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = vpnPerformanceRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadPerformance(null, this);
    }
}

/*
 * Suspension frame for ServerRepositoryImpl.getLinkedDevices that keeps the resume value and state
 * label, and re-enters that method with itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ConfigRepositoryContinuationO extends ContinuationImpl {
    /**
     * Nothing in this class writes this field; it is left for the owner method to fill before
     * suspending.
     */
    public ServerRepositoryImpl savedOwner;
    public Object result;
    public int label;
    public final ServerRepositoryImpl owner;

    public ConfigRepositoryContinuationO(ServerRepositoryImpl serverRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = serverRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getLinkedDevices(null, this);
    }
}

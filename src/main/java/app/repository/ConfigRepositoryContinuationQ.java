/*
 * Holds resume state for ServerRepositoryImpl.validateChromeExtensionAccess. When resumed, it
 * re-invokes that method with null for the first argument and this frame as the continuation.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ConfigRepositoryContinuationQ extends ContinuationImpl {
    /**
     * Nothing here assigns savedOwner; only the owner method can fill it.
     */
    public ServerRepositoryImpl savedOwner;
    public Object result;
    public int label;
    public final ServerRepositoryImpl owner;

    public ConfigRepositoryContinuationQ(ServerRepositoryImpl serverRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = serverRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.validateChromeExtensionAccess(null, this);
    }
}

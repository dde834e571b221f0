/*
 * Resumption frame for ServerRepositoryImpl.fetchServersFromRemoteConfig: invokeSuspend stores the
 * delivered value, flags the label and calls back into that method.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ConfigRepositoryContinuationP extends ContinuationImpl {
    public ServerRepositoryImpl savedOwner;
    public Object result;
    public int label;
    public final ServerRepositoryImpl owner;

    public ConfigRepositoryContinuationP(ServerRepositoryImpl serverRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = serverRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With label 0 the OR gives Integer.MIN_VALUE, -2147483648, and higher bits are unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchServersFromRemoteConfig(this);
    }
}

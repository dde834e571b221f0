/*
 * Flow that hands collection to an upstream ThreeArgRequestHandler, wrapping the downstream
 * collector in a LogMappingFlow bound to the session repository and to a flag chosen from mode.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import in.Flow2;
import flow.FlowCollector;
import flow.ThreeArgRequestHandler;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
public final class MappingFlow implements Flow2 {
    public final int mode;
    public final ThreeArgRequestHandler upstream;
    public final SessionRepository repository;

    public MappingFlow(ThreeArgRequestHandler threeArgRequestHandler, SessionRepository sessionRepository, int mode) {
        this.mode = mode;
        this.upstream = threeArgRequestHandler;
        this.repository = sessionRepository;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // the mode picks which mapping the collector applies
        switch (this.mode) {
            case 0:
                Object result = this.upstream.collect(new LogMappingFlow(collector, this.repository, 0), continuation);
                // Upstream's suspension marker is passed through unchanged. Any other outcome is
                // reported as Unit, so upstream's own return value never reaches the caller.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            default:
                // Every mode except 0 lands here with flag 1, so modes 1, 2 and -1 all behave
                // alike.
                Object otherResult = this.upstream.collect(new LogMappingFlow(collector, this.repository, 1), continuation);
                return otherResult == CoroutineSingletons.COROUTINE_SUSPENDED ? otherResult : Unit.INSTANCE;
        }
    }
}

/*
 * Suspend lambda that forwards each boolean it receives to the target backend's setBackendFlag.
 * invoke makes a fresh copy through create for every value, so enabled is per-copy state and the
 * instance holding target is left unchanged. The copy then runs invokeSuspend with Unit and invoke
 * returns Unit.
 */
package app.injection;

import shared.backend.SharedQuickBackend;

public final class BooleanCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public boolean enabled;
    public final SharedQuickBackend target;

    public BooleanCollector(SharedQuickBackend target, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.target = target;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object boxedValue, kotlin.coroutines.Continuation completion) {
        BooleanCollector collector = new BooleanCollector(target, completion);
        // Unboxing throws NullPointerException on a null value and ClassCastException on anything
        // that is not a Boolean.
        collector.enabled = (Boolean) boxedValue;
        return collector;
    }

    @Override
    public final Object invoke(Object boxedValue, Object continuation) {
        BooleanCollector collector = (BooleanCollector) create(boxedValue, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object resumed) {
        com.bumptech.glide.f_2.throwIfFailure(resumed);
        boolean enabledNow = enabled;
        target.setBackendFlag(enabledNow);
        return kotlin.Unit.INSTANCE;
    }
}

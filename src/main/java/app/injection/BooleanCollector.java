package app.injection;

import shared.backend.SharedQuickBackend;

/**
 * A two-argument suspend lambda that forwards each collected Boolean to the backend flag.
 */
public final class BooleanCollector extends mm.i implements um.c_2 {

    public boolean enabled;
    public final SharedQuickBackend target;

    public BooleanCollector(SharedQuickBackend target, km.c_2 completion) {
        // The 2 is the lambda's arity: one value plus the continuation.
        super(2, completion);
        this.target = target;
    }

    @Override
    public final km.c_2 create(Object boxedValue, km.c_2 completion) {
        BooleanCollector collector = new BooleanCollector(target, completion);
        // The value is unboxed here; a null value would throw when unboxed.
        collector.enabled = (Boolean) boxedValue;
        return collector;
    }

    @Override
    public final Object invoke(Object boxedValue, Object continuation) {
        BooleanCollector collector = (BooleanCollector) create(boxedValue, (km.c_2) continuation);
        gm.y_2 unit = gm.y_2.a;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object resumed) {
        // Rethrows if the resumed value carries a failure, before the flag is applied.
        com.bumptech.glide.f_2.s0(resumed);
        boolean enabledNow = enabled;
        target.setBackendFlag(enabledNow);
        return gm.y_2.a;
    }
}

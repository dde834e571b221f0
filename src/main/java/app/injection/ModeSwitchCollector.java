/*
 * Suspend lambda that applies a boolean as the app-wide night mode through AppCompatDelegate: true
 * selects night and false selects day. As in BooleanCollector, invoke runs a fresh copy made by
 * create with the received value.
 */
package app.injection;

public final class ModeSwitchCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public boolean enabled;

    /**
     * The argument goes to SuspendLambda as the lambda's arity. create always passes 2, matching
     * the two parameters of invoke.
     */
    public ModeSwitchCollector(int blockTypeBits, kotlin.coroutines.Continuation completion) {
        super(blockTypeBits, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object boxedValue, kotlin.coroutines.Continuation completion) {
        ModeSwitchCollector collector = new ModeSwitchCollector(2, completion);
        collector.enabled = (Boolean) boxedValue;
        return collector;
    }

    @Override
    public final Object invoke(Object boxedValue, Object continuation) {
        ModeSwitchCollector collector = (ModeSwitchCollector) create(boxedValue, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object resumed) {
        com.bumptech.glide.f_2.throwIfFailure(resumed);
        boolean enabledNow = enabled;
        // 2 and 1 are AppCompatDelegate's MODE_NIGHT_YES and MODE_NIGHT_NO, so true maps to 2 and
        // false to 1. No other mode is ever set here.
        int mode = enabledNow ? 2 : 1;
        // A value equal to the current default mode makes this call a no-op.
        if (androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode() != mode) {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(mode);
        }
        return kotlin.Unit.INSTANCE;
    }
}

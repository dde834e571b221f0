package app.injection;

public final class ModeSwitchCollector extends mm.i implements um.c_2 {

    public boolean enabled;

    /**
     * create() always passes 2, for one value plus the continuation.
     */
    public ModeSwitchCollector(int blockTypeBits, km.c_2 completion) {
        super(blockTypeBits, completion);
    }

    @Override
    public final km.c_2 create(Object boxedValue, km.c_2 completion) {
        ModeSwitchCollector collector = new ModeSwitchCollector(2, completion);
        collector.enabled = (Boolean) boxedValue;
        return collector;
    }

    @Override
    public final Object invoke(Object boxedValue, Object continuation) {
        ModeSwitchCollector collector = (ModeSwitchCollector) create(boxedValue, (km.c_2) continuation);
        gm.y_2 unit = gm.y_2.a;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object resumed) {
        com.bumptech.glide.f_2.s0(resumed);
        boolean enabledNow = enabled;
        // true maps to mode 2 and false to mode 1.
        int mode = enabledNow ? 2 : 1;
        // Skips the call when the mode is already set, so the same value collected twice does not
        // apply it again.
        if (h.n_2.b != mode) {
            h.n_2.l(mode);
        }
        return gm.y_2.a;
    }
}

package app.handshake;

/**
 * Fetches current Hysteria2 server statistics.
 */
public final class Hysteria2StatsFetcher extends mm.i implements um.c_2 {
    public Hysteria2StatsFetcher() {
        super(2, null);
    }

    /**
     * Creates a fresh instance for each launch because coroutine bodies are single-use.
     */
    @Override
    public final km.c_2 create(Object value, km.c_2 completion) {
        return new Hysteria2StatsFetcher(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((Hysteria2StatsFetcher) create((fn.b0) scope, (km.c_2) completion))
                .invokeSuspend(gm.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        lm.a_2 suspended = lm.a_2.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result holds a failure, before any stats are read.
        com.bumptech.glide.f_2.s0(result);
        // Returns the stats directly; this body never suspends.
        return com.mirera.hysteria2.Hysteria2Server.INSTANCE.getStats();
    }

    public Hysteria2StatsFetcher(int arity, km.c_2 completion) {
        super(arity, completion);
    }
}

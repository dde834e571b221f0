package app.vpn;

import android.content.Context;

import java.util.ArrayList;

/**
 * Continuation for a suspending function that works with a {@link Context} and a list.
 */
public final class ContextListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public Context context;
    public ArrayList items;

    public ContextListContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object tmp) {
        this.result = tmp;
        // Sets the sign bit so f0 treats this as a resumption and restores context and items.
        state |= Integer.MIN_VALUE;
        return com.bumptech.glide.e_2.f0(null, null, this);
    }
}

package app.rating;

import core.Unit;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import lambdas.SuspendLambda;

import functions.BooleanCallback;
import functions.CoroutineAction;

/**
 * Two-argument suspend lambda that passes the stored rating to the callback; it finishes without
 * suspending.
 */
public final class RatingSelectedCallback extends SuspendLambda implements CoroutineAction {

    /** Receives the selected rating; may be null. */
    public final BooleanCallback callback;
    public final int rating;

    public RatingSelectedCallback(int rating, BooleanCallback callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.rating = rating;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // A fresh instance is built for each run so the captured values are not shared between
        // runs.
        return new RatingSelectedCallback(this.rating, this.callback, (Continuation)continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((RatingSelectedCallback)this.create(value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object source) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the previous step failed.
        com.bumptech.glide.f_2.s0(source);
        BooleanCallback callback = this.callback;
        // With no callback this returns null rather than Unit.
        if (callback != null) {
            callback.invoke(new Integer(this.rating));
            return Unit.INSTANCE;
        } else {
            return null;
        }
    }
}

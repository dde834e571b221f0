/*
 * Coroutine block that hands the chosen rating, boxed as an Integer, to an optional one-argument
 * callback when run.
 */
package app.rating;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
public final class RatingSelectedCallback extends SuspendLambda implements Function2 {

    /** Receives the selected rating; may be null. */
    public final Function1 callback;
    public final int rating;

    public RatingSelectedCallback(int rating, Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.rating = rating;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets a fresh copy carrying the same rating and callback, bound to the new
        // continuation; the incoming value is ignored.
        return new RatingSelectedCallback(this.rating, this.callback, (Continuation)continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Creates that copy and runs its body at once, with Unit as the resumed value.
        return ((RatingSelectedCallback)this.create(value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object source) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(source);
        Function1 callback = this.callback;
        // With no callback, the block finishes with null instead of Unit and nothing is notified.
        if (callback != null) {
            callback.invoke(new Integer(this.rating));
            return Unit.INSTANCE;
        } else {
            return null;
        }
    }
}

/*
 * A two-argument suspend lambda that hands true to the mutableLoading field of its
 * SessionsViewModel and returns Unit without suspending. invoke builds a fresh instance through
 * create, runs it once and returns Unit. ErrorHandler kind 2 later hands false to the same field.
 */
package app.session;

import com.bumptech.glide.f_2;

import in.t1_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.FlowCollector;

// Sets the loading flag of SessionsViewModel when collection starts
public final class SetFlagLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SessionsViewModel viewModel;

    public SetFlagLambda(SessionsViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each run gets its own instance bound to the same view model.
        return new SetFlagLambda(viewModel, completion);
    }

    @Override
    public final Object invoke(Object collector, Object completion) {
        // The collector must be a FlowCollector and the completion a Continuation, or these casts
        // throw ClassCastException.
        SetFlagLambda lambda = (SetFlagLambda) this.create((FlowCollector) collector, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Boolean flag;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.throwIfFailure(result);
        t1_2 mutableLoading = viewModel.mutableLoading;
        flag = true;
        mutableLoading.getClass();
        mutableLoading.i(null, flag);
        return Unit.INSTANCE;
    }
}

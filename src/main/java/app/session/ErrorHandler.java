/*
 * A three-argument suspend lambda whose work depends on kind. Kinds 0, 2 and 3 take a flow
 * collector, a Throwable and a continuation. Each builds a fresh handler for the same view model,
 * stores the error in it, runs it and returns Unit; that run passes the error text to the view
 * model and hands false to one of its flags. Kind 1 takes two lists and returns them as a Pair.
 * invoke always works on a new instance, so payload and owner belong to that single run.
 */
package app.session;

import androidx.lifecycle.d2_2;

import com.bumptech.glide.f_2;

import in.t1_2;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.FlowCollector;

// Kinds 0, 2 and 3 handle a flow failure of EventsViewModel, SessionsViewModel and EventsViewModel2;
// kind 1 pairs two lists
public final class ErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * The run's input: the Throwable for kinds 0, 2 and 3, or the first list for kind 1.
     */
    public Object payload;
    public final int kind;
    /**
     * The view model for kinds 0, 2 and 3; for kind 1, invoke stores the second list here instead.
     */
    public Object owner;

    /**
     * Always yields kind 1; owner stays null until invoke fills it with the second list.
     */
    public ErrorHandler(int arity, Continuation cont) {
        super(arity, cont);
        kind = 1;
    }

    /**
     * The owner's type must match kind because both methods cast it: EventsViewModel for 0,
     * SessionsViewModel for 2, EventsViewModel2 for 3 or any other value.
     */
    public ErrorHandler(d2_2 owner, Continuation cont, int kind) {
        super(3, cont);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        switch (kind) {
            case 0: {
                FlowCollector collector = (FlowCollector) arg1;
                Throwable error = (Throwable) arg2;
                Continuation cont = (Continuation) arg3;
                ErrorHandler handler = new ErrorHandler((EventsViewModel) owner, cont, 0);
                handler.payload = error;
                Unit unit = Unit.INSTANCE;
                // Whatever invokeSuspend returns is discarded and Unit is returned. Kind 1
                // differs: it returns the Pair.
                handler.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                List first = (List) arg1;
                List second = (List) arg2;
                Continuation cont = (Continuation) arg3;
                ErrorHandler handler = new ErrorHandler(3, cont);
                handler.payload = first;
                handler.owner = second;
                // Returns invokeSuspend's Pair straight to the caller.
                return handler.invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                FlowCollector collector = (FlowCollector) arg1;
                Throwable error = (Throwable) arg2;
                Continuation cont = (Continuation) arg3;
                ErrorHandler handler = new ErrorHandler((SessionsViewModel) owner, cont, 2);
                handler.payload = error;
                Unit unit = Unit.INSTANCE;
                handler.invokeSuspend(unit);
                return unit;
            }
            default: {
                FlowCollector collector = (FlowCollector) arg1;
                Throwable error = (Throwable) arg2;
                Continuation cont = (Continuation) arg3;
                ErrorHandler handler = new ErrorHandler((EventsViewModel2) owner, cont, 3);
                handler.payload = error;
                Unit unit = Unit.INSTANCE;
                handler.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                f_2.throwIfFailure(result);
                Throwable error = (Throwable) payload;
                EventsViewModel vm = (EventsViewModel) owner;
                // The message goes through as it is, even when null, unlike kind 2, which
                // substitutes fixed text. Afterwards false is handed to mutableLoading.
                vm.mutableError.h(error.getMessage());
                t1_2 mLoading = vm.mutableLoading;
                Boolean value = false;
                mLoading.getClass();
                mLoading.i(null, value);
                return unit;
            }
            case 1: {
                f_2.throwIfFailure(result);
                List item = (List) payload;
                List items = (List) owner;
                // Order is kept: payload, the first list, comes first; owner, the second list,
                // comes second.
                return new Pair(item, items);
            }
            case 2: {
                f_2.throwIfFailure(result);
                Throwable error = (Throwable) payload;
                SessionsViewModel vm = (SessionsViewModel) owner;

                // For this kind the error text goes to mutableDataUsage, not to an error field.
                t1_2 mDataUsage = vm.mutableDataUsage;
                String errorMessage = error.getMessage();
                // For example, an exception built with no message gives null here, so the fixed
                // text is passed instead.
                if (errorMessage == null) {
                    errorMessage = "Failed to load data usage information";
                }
                mDataUsage.getClass();
                mDataUsage.i(null, errorMessage);
                t1_2 mLoading = vm.mutableLoading;
                Boolean loadingValue = false;
                mLoading.getClass();
                mLoading.i(null, loadingValue);
                return unit;
            }
            default: {
                f_2.throwIfFailure(result);
                Throwable error = (Throwable) payload;
                EventsViewModel2 vm = (EventsViewModel2) owner;
                // Same steps as kind 0, except the flag that gets false is mutableClearing on
                // EventsViewModel2.
                vm.mutableError.h(error.getMessage());
                t1_2 mClearing = vm.mutableClearing;
                Boolean clearingValue = false;
                mClearing.getClass();
                mClearing.i(null, clearingValue);
                return unit;
            }
        }
    }
}

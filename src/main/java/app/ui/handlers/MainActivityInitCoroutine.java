/*
 * Runs MainActivity.performStartupTasks for the captured activity as a coroutine body. invoke
 * makes a new instance through create, which ignores the scope argument, runs invokeSuspend at
 * once with Unit and returns Unit whatever the body yields. The body has no suspension point, so
 * it finishes in a single call; its code matches MainActivityLaunchCoroutine.
 */
package app.ui.handlers;

import com.mirera.vgep.activity.MainActivity;
import com.bumptech.glide.f_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MainActivityInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public MainActivityInitCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MainActivityInitCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MainActivityInitCoroutine mainActivityInitCoroutine = (MainActivityInitCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        mainActivityInitCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.throwIfFailure(obj);
        // A failure thrown by performStartupTasks is not caught here and leaves through
        // invokeSuspend.
        MainActivity.performStartupTasks(this.activity);
        return Unit.INSTANCE;
    }
}

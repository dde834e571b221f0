/*
 * A two-argument suspend lambda that receives a CoroutineScope and starts two independent child
 * coroutines in it, ControllerLaunchBlockA and ControllerLaunchBlockB, for the same controller. It
 * waits for neither and finishes with Unit as soon as both are launched.
 */
package com.mirera.vpn;

import com.bumptech.glide.f_2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import scopes.CoroutineScopes;

public final class ControllerLaunchCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The scope the lambda was started with, set by create and cast back to CoroutineScope in the
     * body.
     */
    public Object scope;
    public final VpnController controller;

    public ControllerLaunchCollector(VpnController controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ControllerLaunchCollector controllerLaunchCollector = new ControllerLaunchCollector(this.controller, continuation);
        controllerLaunchCollector.scope = scope;
        return controllerLaunchCollector;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Casts both arguments, so anything but a CoroutineScope and a Continuation fails with
        // ClassCastException before the body runs.
        ControllerLaunchCollector collector = (ControllerLaunchCollector) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.throwIfFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        VpnController controller = this.controller;
        // Both blocks are children of the received scope and are launched one after the other
        // without waiting, so neither depends on the other finishing, and cancelling that scope
        // reaches both.
        CoroutineScopes.launch(coroutineScope, null, null, new ControllerLaunchBlockA(controller, null), 3);
        CoroutineScopes.launch(coroutineScope, null, null, new ControllerLaunchBlockB(controller, null), 3);
        return Unit.INSTANCE;
    }
}

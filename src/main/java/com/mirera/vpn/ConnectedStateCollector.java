/*
 * A one-argument suspend lambda that, when run, launches ServerSwitchCoroutine for a given server
 * name and address in a scope built from the controller's lifecycle owner. create makes a fresh
 * copy bound to each new continuation, and invoke runs the body at once; the body only launches
 * and never waits, so it finishes with Unit right away.
 */
package com.mirera.vpn;

import androidx.lifecycle.n0;
import androidx.lifecycle.w1_2;
import com.bumptech.glide.f_2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import scopes.CoroutineScopes;

public final class ConnectedStateCollector extends SuspendLambda implements Function1<Object, Object> {
    public final VpnController controller;
    public final String serverName;
    public final String serverAddress;

    public ConnectedStateCollector(VpnController controller, String serverName, String serverAddress, Continuation continuation) {
        super(1, continuation);
        this.controller = controller;
        this.serverName = serverName;
        this.serverAddress = serverAddress;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        VpnController controller = this.controller;
        String serverName = this.serverName;
        String serverAddress = this.serverAddress;
        return new ConnectedStateCollector(controller, serverName, serverAddress, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        // Runs the body directly and returns Unit instead of a suspension marker, since the body
        // contains no suspension point.
        ConnectedStateCollector collector = (ConnectedStateCollector) create((Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.throwIfFailure(result);
        VpnController controller = this.controller;
        Object lifecycleOwner = controller.lifecycleOwner;
        // Without a lifecycle owner nothing is launched and the lambda still completes normally,
        // so the server switch is skipped without any error.
        if (lifecycleOwner != null) {
            // The switch coroutine receives the controller and both server values; a null
            // continuation starts it as a new coroutine, not one tied to this lambda's run.
            CoroutineScopes.launch(w1_2.f((n0) lifecycleOwner), null, null, new ServerSwitchCoroutine(controller, this.serverName, this.serverAddress, null), 3);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Undoes the dev mode premium override for a DevModeViewModel. create copies the coroutine scope
 * into a new instance, and invoke runs that instance once and returns Unit. invokeSuspend asks the
 * preference manager to reset the override, logs a debug line, sends the dev_mode_premium_reset
 * event with an empty Bundle and has the view model publish its state. It is the counterpart of
 * SubscribeDevModeLambda and UnsubscribeDevModeLambda, which save the original subscription before
 * overriding it.
 */
package app.session;

import android.os.Bundle;

import app.analytics.AnalyticsTracker;

import com.bumptech.glide.f_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ResetDevModeLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope given to create; it is read only as the first argument of the debug
     * log call.
     */
    public Object value;
    public final DevModeViewModel owner;

    public ResetDevModeLambda(DevModeViewModel owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ResetDevModeLambda lambda = new ResetDevModeLambda(owner, completion);
        lambda.value = value;
        return lambda;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        ResetDevModeLambda lambda = (ResetDevModeLambda) this.create((CoroutineScope) scope, (Continuation) cont);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.throwIfFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) value;
        DevModeViewModel vm = this.owner;

        vm.sharedPreferenceManager.resetDevModePremiumOverride();
        f_2.logDebug(coroutineScope, "DevMode: Reset to original state");
        AnalyticsTracker.trackDefault(vm.logAnalytics, "dev_mode_premium_reset", new Bundle());
        vm.publishDevModeState();
        return Unit.INSTANCE;
    }
}

/*
 * Switches a DevModeViewModel into a simulated unsubscribed state. As in SubscribeDevModeLambda,
 * the real subscription flag, product id and name are saved into the original fields only when no
 * override is active yet. Then the override is marked active, the subscription flag is set false
 * and the product id and name are replaced. It logs a debug line, sends the
 * dev_mode_premium_unsubscribed event and has the view model publish its state. ResetDevModeLambda
 * asks for the override to be reset.
 */
package app.session;

import android.os.Bundle;

import app.analytics.AnalyticsTracker;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import com.bumptech.glide.f_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class UnsubscribeDevModeLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope from create; it is used as the first argument of the debug log
     * call.
     */
    public Object value;
    public final DevModeViewModel owner;

    public UnsubscribeDevModeLambda(DevModeViewModel owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        UnsubscribeDevModeLambda lambda = new UnsubscribeDevModeLambda(owner, completion);
        lambda.value = value;
        return lambda;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        UnsubscribeDevModeLambda lambda = (UnsubscribeDevModeLambda) this.create((CoroutineScope) scope, (Continuation) cont);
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

        SharedPreferenceManager sharedPreferenceManager = vm.sharedPreferenceManager;
        // Remember the real subscription only when no override is active yet
        if (!sharedPreferenceManager.getDevModePremiumOverrideActive()) {
            sharedPreferenceManager.setOriginalSubscriptionActive(sharedPreferenceManager.getIsSubscriptionActive());
            sharedPreferenceManager.setOriginalSubscriptionProductId(sharedPreferenceManager.getActiveSubscriptionProductId());
            sharedPreferenceManager.setOriginalSubscriptionName(sharedPreferenceManager.getActiveSubscriptionName());
        }
        // The flag is set even when already true. For example, after unsubscribe and then
        // subscribe, the second call skips the copy, and the originals saved by the first call are
        // kept.
        sharedPreferenceManager.setDevModePremiumOverrideActive(true);
        sharedPreferenceManager.setIsSubscriptionActive(Boolean.FALSE);
        Object empty = "";
        sharedPreferenceManager.setActiveSubscriptionProductId((String) empty);

        empty = "";
        sharedPreferenceManager.setActiveSubscriptionName((String) empty);
        f_2.logDebug(coroutineScope, "DevMode: Set to unsubscribed state");
        AnalyticsTracker.trackDefault(vm.logAnalytics, "dev_mode_premium_unsubscribed", new Bundle());
        vm.publishDevModeState();
        return Unit.INSTANCE;
    }
}

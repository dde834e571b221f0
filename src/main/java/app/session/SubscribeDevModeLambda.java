/*
 * Switches a DevModeViewModel into a simulated premium subscription. invokeSuspend copies the real
 * subscription flag, product id and name into the original fields, then marks the override active
 * and writes a subscribed state with a fixed product id and name. It then logs a debug line, sends
 * the dev_mode_premium_subscribed event with an empty Bundle and has the view model publish its
 * state. create carries the coroutine scope into a fresh instance, which invoke runs once,
 * returning Unit.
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

public final class SubscribeDevModeLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope from create; it is used as the first argument of the debug log
     * call.
     */
    public Object value;
    public final DevModeViewModel owner;

    public SubscribeDevModeLambda(DevModeViewModel owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SubscribeDevModeLambda lambda = new SubscribeDevModeLambda(owner, completion);
        lambda.value = value;
        return lambda;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        SubscribeDevModeLambda lambda = (SubscribeDevModeLambda) this.create((CoroutineScope) scope, (Continuation) cont);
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
        // The flag is set even when already true. For example, after subscribe and then
        // unsubscribe, only the first call saves values, so the saved originals stay the real ones
        // and never become the fake premium state.
        sharedPreferenceManager.setDevModePremiumOverrideActive(true);
        sharedPreferenceManager.setIsSubscriptionActive(Boolean.TRUE);
        // Fixed values; the product id and name that were active before survive only in the
        // original fields saved above.
        sharedPreferenceManager.setActiveSubscriptionProductId("dev_mode_premium_test");
        sharedPreferenceManager.setActiveSubscriptionName("Dev Mode Premium");
        f_2.logDebug(coroutineScope, "DevMode: Set to subscribed state");
        AnalyticsTracker.trackDefault(vm.logAnalytics, "dev_mode_premium_subscribed", new Bundle());
        vm.publishDevModeState();
        return Unit.INSTANCE;
    }
}

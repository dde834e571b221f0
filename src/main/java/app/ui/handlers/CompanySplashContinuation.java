/*
 * Carries resume state for CompanySplashActivity.runStartup, which receives this same object back
 * each time it is resumed.
 */
package app.ui.handlers;

import com.mirera.vgep.activity.CompanySplashActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CompanySplashContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public CompanySplashActivity savedActivity;

    public final CompanySplashActivity activity;

    public CompanySplashContinuation(CompanySplashActivity companySplashActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = companySplashActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit with OR leaves the lower bits of label unchanged, so for example 1
        // becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return CompanySplashActivity.runStartup(this.activity, this);
    }
}

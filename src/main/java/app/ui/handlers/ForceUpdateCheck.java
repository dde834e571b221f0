/*
 * Decides, from an UpdateCheckResult, whether the splash screen must block for a forced update.
 * When isUpdateRequired is true it logs the required minimum version, sets the activity's
 * forceUpdateRequired flag and shows the force-update dialog with the configured message;
 * otherwise it logs and clears the flag. The coroutine scope passed to invoke is kept in scope by
 * create and used as the log receiver.
 */
package app.ui.handlers;

import com.mirera.vgep.activity.CompanySplashActivity;
import com.bumptech.glide.f_2;

import app.vpn.UpdateCheckResult;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ForceUpdateCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Null on an instance built by the constructor alone; invoke always goes through create, which
     * fills it before invokeSuspend runs.
     */
    public Object scope;
    public final UpdateCheckResult updateCheckResult;
    public final CompanySplashActivity activity;

    public ForceUpdateCheck(UpdateCheckResult updateCheckResult, CompanySplashActivity companySplashActivity, Continuation continuation) {
        super(2, continuation);
        this.updateCheckResult = updateCheckResult;
        this.activity = companySplashActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ForceUpdateCheck forceUpdateCheck = new ForceUpdateCheck(this.updateCheckResult, this.activity, continuation);
        forceUpdateCheck.scope = obj;
        return forceUpdateCheck;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ForceUpdateCheck forceUpdateCheck = (ForceUpdateCheck) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        forceUpdateCheck.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        UpdateCheckResult updateCheckResult = this.updateCheckResult;
        boolean updateRequired = updateCheckResult.isUpdateRequired();
        CompanySplashActivity companySplashActivity = this.activity;
        // Only isUpdateRequired drives the choice; the version numbers below are read for the log
        // line and the dialog, not compared here.
        if (updateRequired) {
            int minimumAndroidVersion = updateCheckResult.getConfig().getMinimumAndroidVersion();
            updateCheckResult.getClass();
            // The current version in the message is the fixed text 422, so a minimum of 430 logs
            // as minimum version: 430, current: 422.
            f_2.logDebug(coroutineScope, "Mirera/CompanySplashActivity: Force update required - minimum version: " + minimumAndroidVersion + ", current: 422");
            companySplashActivity.forceUpdateRequired = true;
            CompanySplashActivity.showForceUpdateDialog(companySplashActivity, updateCheckResult.getConfig().getForceUpdateMessage(), updateCheckResult.getConfig().getMinimumAndroidVersion());
        } else {
            f_2.logDebug(coroutineScope, "Mirera/CompanySplashActivity: No force update required");
            companySplashActivity.forceUpdateRequired = false;
        }
        return Unit.INSTANCE;
    }
}

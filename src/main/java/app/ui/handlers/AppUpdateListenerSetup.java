/*
 * Registers, from a coroutine, a success listener on MainActivity's app-update info task so a
 * DialogShowListener can react to the result. It makes one pass with no suspension: it checks that
 * the lazy update manager exists and is non-null, and asks for update info only when updateType is
 * 1. invoke discards the body's result and returns Unit.
 */
package app.ui.handlers;

import com.mirera.vgep.activity.MainActivity;
import com.bumptech.glide.f_2;
import com.google.android.gms.tasks.Task;

import crash.CrashReporter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.concurrent.CancellationException;

public final class AppUpdateListenerSetup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public AppUpdateListenerSetup(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AppUpdateListenerSetup(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AppUpdateListenerSetup appUpdateListenerSetup = (AppUpdateListenerSetup) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        appUpdateListenerSetup.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.throwIfFailure(obj);
        MainActivity mainActivity = this.activity;
        int stability = MainActivity.stability;
        try {
            // The lazy field is checked first so getAppUpdateManager is not called before it
            // exists; each skip case just logs and returns Unit.
            if (mainActivity.appUpdateManagerLazy == null) {
                f_2.logDebug(mainActivity, "AppUpdateManager not initialized yet, skipping update listener setup");
            } else if (mainActivity.getAppUpdateManager() == null) {
                f_2.logDebug(mainActivity, "AppUpdateManager is null, skipping update listener setup");
            } else if (mainActivity.updateType == 1) {
                Task appUpdateInfoTask = mainActivity.getAppUpdateManager().getAppUpdateInfo();
                DialogShowListener dialogShowListener = new DialogShowListener(mainActivity, 0);
                appUpdateInfoTask.addOnSuccessListener(dialogShowListener::invoke);
            }
        } catch (CancellationException e) {
            // Cancellation is logged and rethrown so the coroutine still ends as cancelled;
            // java.util.concurrent.CancellationException is the type kotlinx coroutines use for
            // it.
            f_2.logError(mainActivity, e);
            throw e;
        } catch (Exception ex) {
            // Other failures are logged and reported, and a failure of the crash reporter itself
            // is swallowed so the coroutine still completes normally.
            f_2.logError(mainActivity, ex);
            try {
                CrashReporter.getInstance().recordException(ex);
            } catch (Exception unused) {
            }
        }
        return Unit.INSTANCE;
    }
}

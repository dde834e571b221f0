/*
 * Starts the SessionDashboardViewModel loads inside the coroutine scope it receives. invokeSuspend
 * hands true to mutableLoading and null to mutableError. It then passes four new suspend lambdas,
 * for session totals, recent sessions, stats and stats by type, to e0_2.w together with that
 * scope. If anything in that block throws an Exception, its message goes to mutableError, and the
 * finally block hands false to mutableLoading on both paths.
 */
package app.session;

import com.bumptech.glide.f_2;

import fn.e0_2;

import in.t1_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Suspend lambda that resets the loading and error state and launches the SessionDashboardViewModel collectors
public final class SyncLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    /**
     * Despite the name, this holds the view model; the coroutine scope arrives through value from
     * create.
     */
    public final SessionDashboardViewModel scope;

    public SyncLauncher(SessionDashboardViewModel owner, Continuation cont) {
        super(2, cont);
        this.scope = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        SyncLauncher lambda = new SyncLauncher(scope, cont);
        lambda.value = value;
        return lambda;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        SyncLauncher lambda = (SyncLauncher) this.create((CoroutineScope) scope, (Continuation) cont);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        final SessionDashboardViewModel vm = this.scope;
        final t1_2 mutableError = vm.mutableError;
        final t1_2 mutableLoading = vm.mutableLoading;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.throwIfFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) value;
        try {
            Boolean flag = true;
            mutableLoading.getClass();
            mutableLoading.i(null, flag);
            mutableError.h(null);
            e0_2.w(coroutineScope, null, null, new SessionTotalsCollector(vm, null), 3);
            e0_2.w(coroutineScope, null, null, new RecentSessionsCollector(vm, null), 3);
            e0_2.w(coroutineScope, null, null, new SessionStatsLoader(vm, null), 3);
            e0_2.w(coroutineScope, null, null, new SessionStatsByTypeLoader(vm, null), 3);
        } catch (Exception e) {
            String s2 = e.getMessage();
            if (s2 == null) {
                s2 = "Unknown error occurred";
            }
            mutableError.getClass();
            mutableError.i(null, s2);
        } finally {
            // Reached on both paths, so the loading flag ends false whether the try block finished
            // or threw.
            Boolean flag1 = Boolean.FALSE;
            mutableLoading.getClass();
            mutableLoading.i(null, flag1);
        }
        return Unit.INSTANCE;
    }
}

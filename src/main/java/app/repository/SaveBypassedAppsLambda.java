/*
 * Suspend block that hands an ArrayList of apps to saveBypassedApps on the reader's preference
 * manager. create gives the new instance the same list reference rather than a copy, and invoke
 * runs that instance once and returns Unit.
 */
package app.repository;

import com.bumptech.glide.f_2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import scope.CoroutineScope;

import java.util.ArrayList;

public final class SaveBypassedAppsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthPreferenceReader reader;
    /**
     * The list is held by reference, so changes made to it before the block runs are what
     * saveBypassedApps receives.
     */
    public final ArrayList apps;

    public SaveBypassedAppsLambda(AuthPreferenceReader authPreferenceReader, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.reader = authPreferenceReader;
        this.apps = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveBypassedAppsLambda(this.reader, this.apps, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveBypassedAppsLambda saveBypassedAppsLambda = (SaveBypassedAppsLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saveBypassedAppsLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes through f_2.throwIfFailure first, and saveBypassedApps runs only
        // if that call returns.
        f_2.throwIfFailure(obj);
        this.reader.preferenceManager.saveBypassedApps(this.apps);
        return Unit.INSTANCE;
    }
}

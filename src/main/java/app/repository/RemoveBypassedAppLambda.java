/*
 * Suspend block that passes one package name to removeBypassedApp on the reader's preference
 * manager. create copies the reader and name onto a new continuation, and invoke runs that copy
 * once with Unit, with no suspension.
 */
package app.repository;

import com.bumptech.glide.f_2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import scope.CoroutineScope;

public final class RemoveBypassedAppLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthPreferenceReader reader;
    public final String packageName;

    public RemoveBypassedAppLambda(AuthPreferenceReader authPreferenceReader, String str, Continuation continuation) {
        super(2, continuation);
        this.reader = authPreferenceReader;
        this.packageName = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RemoveBypassedAppLambda(this.reader, this.packageName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the cast uses the first argument. A non-null value that is not a CoroutineScope
        // throws ClassCastException.
        RemoveBypassedAppLambda removeBypassedAppLambda = (RemoveBypassedAppLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        removeBypassedAppLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value is passed to f_2.throwIfFailure before the preference manager is
        // touched.
        f_2.throwIfFailure(obj);
        this.reader.preferenceManager.removeBypassedApp(this.packageName);
        return Unit.INSTANCE;
    }
}

/*
 * Edit step that applies one optional string to PreferenceKeys.stringPreferenceKey in a
 * MutablePreferences. The value is fixed when the lambda is built; create binds a copy to the
 * preferences object passed in, and invoke runs that copy at once.
 */
package app.vpn;

import com.bumptech.glide.f_2;

public final class WriteOptionalStringPreference extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object editor;
    public final String value;

    public WriteOptionalStringPreference(final String value, final kotlin.coroutines.Continuation continuation) {
        this.value = value;
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        final WriteOptionalStringPreference writeOptionalStringPreference = new WriteOptionalStringPreference(this.value, continuation);
        // The copy, not this instance, receives the editor, so the instance the caller built keeps
        // editor null.
        writeOptionalStringPreference.editor = o;
        return writeOptionalStringPreference;
    }

    @Override
    public final Object invoke(final Object editor, final Object continuation) {
        final WriteOptionalStringPreference writeOptionalStringPreference = (WriteOptionalStringPreference)this.create((androidx.datastore.preferences.core.MutablePreferences)editor, (kotlin.coroutines.Continuation)continuation);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The body has no suspension point, so it finishes here and invoke returns Unit whatever
        // it produced.
        writeOptionalStringPreference.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.throwIfFailure(result);
        final androidx.datastore.preferences.core.MutablePreferences editor = (androidx.datastore.preferences.core.MutablePreferences)this.editor;
        final String value = this.value;
        // A null value takes the d branch; any other string goes to e together with the key.
        if (value == null) {
            editor.d(PreferenceKeys.stringPreferenceKey);
        }
        else {
            editor.e(PreferenceKeys.stringPreferenceKey, value);
        }
        return kotlin.Unit.INSTANCE;
    }
}

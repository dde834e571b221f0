/*
 * Edit lambda that writes a set of strings under PreferenceKeys.stringSetPreferenceKey in a
 * MutablePreferences, with the set captured at construction. create hands a copy the preferences
 * object and invoke runs it immediately, returning Unit.
 */
package app.vpn;

import java.util.Set;

import com.bumptech.glide.f_2;

public final class WriteStringSetPreference extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object editor;
    public final Set values;

    public WriteStringSetPreference(final Set values, final kotlin.coroutines.Continuation continuation) {
        // The set is held by reference here, so changes made to it before the edit runs are what
        // reach the editor.
        this.values = values;
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        final WriteStringSetPreference writeStringSetPreference = new WriteStringSetPreference(this.values, continuation);
        writeStringSetPreference.editor = o;
        return writeStringSetPreference;
    }

    @Override
    public final Object invoke(final Object editor, final Object continuation) {
        final WriteStringSetPreference writeStringSetPreference = (WriteStringSetPreference)this.create((androidx.datastore.preferences.core.MutablePreferences)editor, (kotlin.coroutines.Continuation)continuation);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The body's return is ignored; it never suspends, so the edit is complete when this call
        // returns.
        writeStringSetPreference.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.throwIfFailure(result);
        final androidx.datastore.preferences.core.MutablePreferences editor = (androidx.datastore.preferences.core.MutablePreferences)this.editor;
        final Set values = this.values;
        // values must not be null, since isEmpty is called on it; an empty set takes the d branch
        // and a non-empty one goes to e.
        if (values.isEmpty()) {
            editor.d(PreferenceKeys.stringSetPreferenceKey);
        }
        else {
            editor.e(PreferenceKeys.stringSetPreferenceKey, values);
        }
        return kotlin.Unit.INSTANCE;
    }
}

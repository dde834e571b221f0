/*
 * Lambda run inside a preferences edit to store or clear one optional string under
 * PreferenceKeys.stringSettingKey. create makes a fresh copy holding the same value and the given
 * MutablePreferences, and invoke runs that copy synchronously and hands back Unit.
 */
package app.vpn;

import com.bumptech.glide.f_2;

public final class WriteOptionalStringSetting extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object editor;
    public final String value;

    public WriteOptionalStringSetting(final String value, final kotlin.coroutines.Continuation continuation) {
        this.value = value;
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        final WriteOptionalStringSetting writeOptionalStringSetting = new WriteOptionalStringSetting(this.value, continuation);
        // Only the new copy gets the editor; the original instance keeps none.
        writeOptionalStringSetting.editor = o;
        return writeOptionalStringSetting;
    }

    @Override
    public final Object invoke(final Object editor, final Object continuation) {
        final WriteOptionalStringSetting writeOptionalStringSetting = (WriteOptionalStringSetting)this.create((androidx.datastore.preferences.core.MutablePreferences)editor, (kotlin.coroutines.Continuation)continuation);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The body's result is discarded; it contains no suspension point and always ends with
        // Unit.
        writeOptionalStringSetting.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.throwIfFailure(o);
        final androidx.datastore.preferences.core.MutablePreferences editor = (androidx.datastore.preferences.core.MutablePreferences)this.editor;
        final String value = this.value;
        // Null is handled by d on the key, while a non-null string is passed to e.
        if (value == null) {
            editor.d(PreferenceKeys.stringSettingKey);
        }
        else {
            editor.e(PreferenceKeys.stringSettingKey, value);
        }
        return kotlin.Unit.INSTANCE;
    }
}

package app.vpn;

import com.bumptech.glide.f_2;

/**
 * Preference-edit block that stores or clears the optional string under stringSettingKey.
 */
public final class WriteOptionalStringSetting extends mm.i implements um.c_2 {
    public Object editor;
    public final String value;

    public WriteOptionalStringSetting(final String value, final km.c_2 continuation) {
        this.value = value;
        super(2, continuation);
    }

    @Override
    public final km.c_2 create(final Object o, final km.c_2 continuation) {
        final WriteOptionalStringSetting writeOptionalStringSetting = new WriteOptionalStringSetting(this.value, continuation);
        // The editor passed to create becomes the receiver used in invokeSuspend.
        writeOptionalStringSetting.editor = o;
        return writeOptionalStringSetting;
    }

    @Override
    public final Object invoke(final Object editor, final Object continuation) {
        final WriteOptionalStringSetting writeOptionalStringSetting = (WriteOptionalStringSetting)this.create((a3.c_2)editor, (km.c_2)continuation);
        final gm.y_2 unit = gm.y_2.a;
        writeOptionalStringSetting.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final lm.a_2 coroutine_SUSPENDED = lm.a_2.COROUTINE_SUSPENDED;
        f_2.s0(o);
        final a3.c_2 editor = (a3.c_2)this.editor;
        final String value = this.value;
        // A null value removes the key rather than storing null, so a later read sees it as
        // absent.
        if (value == null) {
            editor.d(PreferenceKeys.stringSettingKey);
        }
        else {
            editor.e(PreferenceKeys.stringSettingKey, value);
        }
        return gm.y_2.a;
    }
}

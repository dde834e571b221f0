package app.vpn;

import java.util.Set;

import com.bumptech.glide.f_2;

/**
 * Preference-edit block that stores or clears the string set under stringSetPreferenceKey.
 */
public final class WriteStringSetPreference extends mm.i implements um.c_2 {
    public Object editor;
    public final Set values;

    public WriteStringSetPreference(final Set values, final km.c_2 continuation) {
        this.values = values;
        super(2, continuation);
    }

    @Override
    public final km.c_2 create(final Object o, final km.c_2 continuation) {
        final WriteStringSetPreference writeStringSetPreference = new WriteStringSetPreference(this.values, continuation);
        // The editor passed to create becomes the receiver used in invokeSuspend.
        writeStringSetPreference.editor = o;
        return writeStringSetPreference;
    }

    @Override
    public final Object invoke(final Object editor, final Object continuation) {
        final WriteStringSetPreference writeStringSetPreference = (WriteStringSetPreference)this.create((a3.c_2)editor, (km.c_2)continuation);
        final gm.y_2 unit = gm.y_2.a;
        writeStringSetPreference.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final lm.a_2 coroutine_SUSPENDED = lm.a_2.COROUTINE_SUSPENDED;
        f_2.s0(result);
        final a3.c_2 editor = (a3.c_2)this.editor;
        final Set values = this.values;
        // An empty set removes the key, so empty and never-set read the same; values must not be
        // null.
        if (values.isEmpty()) {
            editor.d(PreferenceKeys.stringSetPreferenceKey);
        }
        else {
            editor.e(PreferenceKeys.stringSetPreferenceKey, values);
        }
        return gm.y_2.a;
    }
}

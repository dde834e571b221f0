/*
 * Runs one query through e_2.q0 on the runnable's database with the held policy, and turns the
 * first cell of the result into a Boolean for whoever calls call().
 */
package app.query;

import android.database.Cursor;

import com.bumptech.glide.e_2;

import credentials.SecurityCheckPolicy;

import java.util.concurrent.Callable;

public final class BooleanQueryCallable implements Callable {
    public final ChildVoiceBindingRunnable runnable;
    public final SecurityCheckPolicy policy;

    public BooleanQueryCallable(ChildVoiceBindingRunnable childVoiceBindingRunnable, SecurityCheckPolicy voiceCommandSecurityCheck) {
        this.runnable = childVoiceBindingRunnable;
        this.policy = voiceCommandSecurityCheck;
    }

    @Override
    public final Object call() {
        boolean result;
        Cursor cursor = e_2.q0(this.runnable.database, this.policy);
        try {
            // No row gives false. Otherwise any nonzero int in column 0 counts as true, so 1 or -1
            // give true and 0 gives false.
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0) != 0;
                return Boolean.valueOf(result);
            }
            result = false;
            return Boolean.valueOf(result);
        } finally {
            // The cursor is closed on both returns and on any exception thrown while reading.
            cursor.close();
        }
    }

    @Override // java.lang.Object
    public final void finalize() {
        this.policy.release();
    }
}

/*
 * A single eagerly built instance, reached through getInstance or instance, sends a throwable to
 * logcat at error level with its stack trace and then to Crashlytics as a non-fatal. Every public
 * entry point ends in recordException.
 */
package crash;

import android.util.Log;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's crash reporter: logs a caught exception and records it as a non-fatal with Crashlytics.
 * The callers name the same action record, recordException, report and sendError.
 */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter INSTANCE = new CrashReporter();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public static CrashReporter instance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        // A null throwable is dropped before it is logged or reported.
        if (throwable == null) {
            return;
        }
        Log.e(TAG, "Non-fatal: " + throwable, throwable);
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public void record(Throwable throwable) {
        recordException(throwable);
    }

    public void report(Throwable throwable) {
        recordException(throwable);
    }

    public void sendError(Throwable throwable) {
        recordException(throwable);
    }
}

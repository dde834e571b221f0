/*
 * Bundles a WorkScheduler, a TaggedDelegate and a WorkLogger with an initially empty map of
 * pending works; it defines no methods of its own.
 */
package app.work;

import app.delegate.TaggedDelegate;
import app.runtime.Logger;
import app.runtime.WorkLogger;

import java.util.HashMap;

public final class DelayedWorkTracker {

    public static final String TAG;

    public final WorkScheduler scheduler;
    public final TaggedDelegate timer;
    public final WorkLogger logger;

    public final HashMap pendingWorks;

    public DelayedWorkTracker(WorkScheduler workScheduler, TaggedDelegate taggedDelegate, WorkLogger workLogger) {
        this.scheduler = workScheduler;
        this.timer = taggedDelegate;
        this.logger = workLogger;
        this.pendingWorks = new HashMap();
    }

    static {
        // TAG is built once, when the class loads, from Logger.makeTag.
        String tag = Logger.makeTag("DelayedWorkTracker");
        TAG = tag;
    }
}

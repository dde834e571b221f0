/*
 * Tracks per-work timers and their listeners in two maps keyed by work id. Both maps are changed
 * only under the shared lock.
 */
package app.work2;

import app.delegate.TaggedDelegate;
import app.query.WorkGenerationalId;

import androidx.work.Logger;

import java.util.HashMap;

public final class WorkTimer {
    public static final String tag = Logger.tagWithPrefix("WorkTimer");
    public final TaggedDelegate runnableScheduler;
    public final HashMap timers = new HashMap();
    public final HashMap listeners = new HashMap();
    public final Object lock = new Object();

    public WorkTimer(TaggedDelegate taggedDelegate) {
        this.runnableScheduler = taggedDelegate;
    }

    /**
     * Removes the listener only when a timer existed, under one lock so both maps change together.
     * Stopping an id with no timer does nothing and logs nothing.
     */
    public final void stopTimer(WorkGenerationalId workGenerationalId) {
        synchronized (this.lock) {
            if (this.timers.remove(workGenerationalId) != null) {
                Logger.get().debug(tag, "Stopping timer for " + workGenerationalId);
                this.listeners.remove(workGenerationalId);
            }
        }
    }
}

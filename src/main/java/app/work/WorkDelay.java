/*
 * Pairs a work id with a millisecond time, both fixed at construction.
 */
package app.work;

public final class WorkDelay {
    public final int workId;
    public final long scheduledTimeMillis;

    public WorkDelay(int workId, long now) {
        this.workId = workId;
        this.scheduledTimeMillis = now;
    }
}

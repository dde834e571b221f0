/*
 * Immutable holder for a single long time value in nanoseconds.
 */
package app.state;

public final class Timestamp2 {
    public final long nanos;

    public Timestamp2(long j) {
        this.nanos = j;
    }
}

/*
 * A thread that waits for timed-out Segment nodes and reports each one, and stops once nothing is
 * waiting. The wait and the head check happen under Segment.lock, but timedOut is called after the
 * lock is released.
 */
package app.dispatch;

import java.util.concurrent.locks.Lock;

public final class TimeoutWatchdog extends Thread {
    public TimeoutWatchdog(String name) {
        super(name);
    }

    @Override
    public final void run() {
        while (true) {
            try {
                Segment node;
                Lock lock = Segment.lock;
                lock.lock();
                try {
                    // Runs with Segment.lock held, as awaitTimeout is called only here inside the
                    // lock.
                    node = AnalyticsLogger.awaitTimeout();
                    // The head node coming back means nothing is waiting: stop the thread.
                    if (node == Segment.head) {
                        // Clearing head under the lock lets later code see that no watchdog is
                        // running.
                        Segment.head = null;
                        return;
                    }
                } finally {
                    lock.unlock();
                }
                // A null result means the wait ended without a timed-out node, so the loop waits
                // again.
                if (node != null) {
                    // Called without the lock held, so timedOut can take Segment.lock itself
                    // without blocking this thread.
                    node.timedOut();
                }
            } catch (InterruptedException e) {
            }
        }
    }
}

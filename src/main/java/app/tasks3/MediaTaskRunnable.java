/*
 * Wraps one t7_2 so that a later run passes it to one of three static t7_2 handlers.
 */
package app.tasks3;

import com.inmobi.media.t7_2;

/** Runs one of the t7_2 callbacks, chosen by {@code kind}. */
public final class MediaTaskRunnable implements Runnable {
    public final int kind;
    public final t7_2 target;

    public MediaTaskRunnable(t7_2 backend, int category) {
        this.kind = category;
        this.target = backend;
    }

    @Override
    public final void run() {
        // Kind 0 calls t7_2.a, kind 1 calls t7_2.d, and any other value calls t7_2.b.
        switch (kind) {
            case 0:
                t7_2.a(target);
                break;
            case 1:
                t7_2.d(target);
                break;
            default:
                t7_2.b(target);
                break;
        }
    }
}

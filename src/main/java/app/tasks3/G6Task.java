/*
 * Runnable that later calls one of two static g6_2 methods on the target captured at construction.
 */
package app.tasks3;

import com.inmobi.media.g6_2;

public final class G6Task implements Runnable {
    // Selects which g6_2 callback run() invokes.
    public final int kind;
    public final g6_2 target;

    public G6Task(g6_2 target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 runs g6_2.b. Any other value, such as 1, runs g6_2.a.
        switch (this.kind) {
            case 0:
                g6_2.b(this.target);
                return;
            default:
                g6_2.a(this.target);
                return;
        }
    }
}

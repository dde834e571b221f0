/*
 * Runnable that later calls one of two static L8 methods on the target captured at construction.
 */
package app.tasks3;

import com.inmobi.media.L8;

public final class L8Task implements Runnable {
    // Selects which L8 callback run() invokes.
    public final int kind;
    public final L8 target;

    public L8Task(L8 target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 runs L8.b. Any other value, such as 1 or 5, runs L8.a.
        switch (this.kind) {
            case 0:
                L8.b(this.target);
                return;
            default:
                L8.a(this.target);
                return;
        }
    }
}

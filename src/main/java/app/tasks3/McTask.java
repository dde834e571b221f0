/*
 * Runnable that later calls one of three static Mc methods on the target captured at construction.
 */
package app.tasks3;

import com.inmobi.media.Mc;

public final class McTask implements Runnable {
    // Selects which Mc callback run() invokes.
    public final int kind;
    public final Mc target;

    public McTask(Mc target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 calls Mc.b and kind 1 calls Mc.a. Any other value, such as 2 or -1, calls Mc.c.
        switch (this.kind) {
            case 0:
                Mc.b(this.target);
                return;
            case 1:
                Mc.a(this.target);
                return;
            default:
                Mc.c(this.target);
                return;
        }
    }
}

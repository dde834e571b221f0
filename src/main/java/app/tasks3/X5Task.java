/*
 * Runnable that later calls one of three static X5 methods on the target captured at construction.
 */
package app.tasks3;

import com.inmobi.media.X5;

public final class X5Task implements Runnable {
    // Selects which X5 callback run() invokes.
    public final int kind;
    public final X5 target;

    public X5Task(X5 target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 calls X5.a and kind 1 calls X5.b. Any other value, such as 2 or -1, calls X5.c.
        switch (this.kind) {
            case 0:
                X5.a(this.target);
                return;
            case 1:
                X5.b(this.target);
                return;
            default:
                X5.c(this.target);
                return;
        }
    }
}

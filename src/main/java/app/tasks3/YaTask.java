/*
 * Runnable that later calls one of three static Ya methods on the target captured at construction.
 */
package app.tasks3;

import com.inmobi.media.Ya;

public final class YaTask implements Runnable {
    // Selects which Ya callback run() invokes.
    public final int kind;
    public final Ya target;

    public YaTask(Ya target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 calls Ya.c and kind 1 calls Ya.a. Any other value calls Ya.b, an order that
        // differs from X5Task's.
        switch (this.kind) {
            case 0:
                Ya.c(this.target);
                return;
            case 1:
                Ya.a(this.target);
                return;
            default:
                Ya.b(this.target);
                return;
        }
    }
}

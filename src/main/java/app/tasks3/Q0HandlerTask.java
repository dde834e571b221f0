/*
 * Runnable that later calls Q0.b or Q0.c with the Q0 target and the Ya argument, both fixed at
 * construction.
 */
package app.tasks3;

import com.inmobi.media.Q0;
import com.inmobi.media.Ya;

public final class Q0HandlerTask implements Runnable {
    // Selects which Q0 callback run() invokes.
    public final int kind;
    public final Ya argument;
    public final Q0 target;

    public Q0HandlerTask(Q0 target, Ya argument, int i) {
        this.kind = i;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kind 0 calls Q0.b. Any other value, such as 1 or 3, calls Q0.c with the same two
        // arguments.
        switch (this.kind) {
            case 0:
                Q0.b(this.target, this.argument);
                return;
            default:
                Q0.c(this.target, this.argument);
                return;
        }
    }
}

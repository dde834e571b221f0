/*
 * Runnable that later calls O0.b or O0.a with a Q0 target and a WeakReference, both captured at
 * construction.
 */
package app.tasks3;

import com.inmobi.media.O0;
import com.inmobi.media.Q0;

import java.lang.ref.WeakReference;

public final class Q0RefTask implements Runnable {
    // Selects which O0 callback run() invokes.
    public final int kind;
    public final Q0 target;
    public final WeakReference reference;

    public Q0RefTask(Q0 target, WeakReference weakReference, int i) {
        this.kind = i;
        this.target = target;
        this.reference = weakReference;
    }

    @Override
    public final void run() {
        // Kind 0 calls O0.b and any other value calls O0.a. The WeakReference is passed as it is,
        // so its referent may already be cleared when this runs.
        switch (this.kind) {
            case 0:
                O0.b(this.target, this.reference);
                return;
            default:
                O0.a(this.target, this.reference);
                return;
        }
    }
}

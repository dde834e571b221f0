/*
 * Runnable that holds only a WeakReference and later passes it to a static d8_2 method, so the
 * task keeps no strong reference to the referent.
 */
package app.tasks3;

import com.inmobi.media.d8_2;

import java.lang.ref.WeakReference;

public final class WeakRefTask implements Runnable {
    // Selects which d8_2 callback run() invokes.
    public final int kind;
    public final WeakReference reference;

    public WeakRefTask(WeakReference weakReference, int i) {
        this.kind = i;
        this.reference = weakReference;
    }

    @Override
    public final void run() {
        // Kind 0 calls d8_2.b. Any other value, such as 1, calls d8_2.a.
        switch (this.kind) {
            case 0:
                d8_2.b(this.reference);
                return;
            default:
                d8_2.a(this.reference);
                return;
        }
    }
}

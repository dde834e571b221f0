/*
 * Defers a call to Mc.a or Mc.b, packaged as a Runnable, using the target and map given at
 * construction.
 */
package app.tasks3;

import com.inmobi.media.Mc;

import java.util.Map;

public final class McMapTask implements Runnable {
    // Selects which Mc callback run() invokes.
    public final int kind;
    public final Map map;
    public final Mc target;

    public McMapTask(Mc target, Map map, int i) {
        this.kind = i;
        this.target = target;
        this.map = map;
    }

    @Override
    public final void run() {
        // Kind 0 calls Mc.a and anything else calls Mc.b. Both receive the same map reference,
        // since no copy is made here.
        switch (this.kind) {
            case 0:
                Mc.a(this.target, this.map);
                return;
            default:
                Mc.b(this.target, this.map);
                return;
        }
    }
}

/*
 * Defers a call to Mc.a or Mc.b, packaged as a Runnable, using a target and an
 * InMobiAdRequestStatus that are both fixed at construction.
 */
package app.tasks3;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Mc;

public final class McStatusTask implements Runnable {
    // Selects which Mc callback run() invokes.
    public final int kind;
    public final InMobiAdRequestStatus status;
    public final Mc target;

    public McStatusTask(Mc target, InMobiAdRequestStatus inMobiAdRequestStatus, int i) {
        this.kind = i;
        this.target = target;
        this.status = inMobiAdRequestStatus;
    }

    @Override
    public final void run() {
        // Kind 0 calls Mc.a and any other value calls Mc.b. The status overloads are chosen by the
        // declared type of the status field.
        switch (this.kind) {
            case 0:
                Mc.a(this.target, this.status);
                return;
            default:
                Mc.b(this.target, this.status);
                return;
        }
    }
}

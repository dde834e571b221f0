/*
 * Defers a call that hands one byte, together with the stored object, to either yc_2.a or z0_2.a.
 */
package app.tasks3;

import com.inmobi.media.A0;
import com.inmobi.media.yc_2;
import com.inmobi.media.z0_2;

/** Passes the stored byte to yc_2 (kind 0) or z0_2 (otherwise). */
public final class ByteActionRunnable implements Runnable {
    public final int kind;
    public final Object value;
    public final byte target;

    public ByteActionRunnable(Object context, byte command, int category) {
        this.kind = category;
        this.value = context;
        this.target = command;
    }

    @Override
    public final void run() {
        // value is cast only here, so it must be a yc_2 for kind 0 and an A0 otherwise; a mismatch
        // makes run throw ClassCastException.
        switch (kind) {
            case 0:
                yc_2.a((yc_2) value, target);
                break;
            default:
                z0_2.a((A0) value, target);
                break;
        }
    }
}

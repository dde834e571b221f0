/*
 * Captures a message, a flag and two collaborators when constructed, then passes them to one of
 * two static u2_2 calls each time run executes. The fields are final, so every run repeats the
 * same call.
 */
package app.tasks3;

import com.inmobi.media.X1;
import com.inmobi.media.f5_2;
import com.inmobi.media.u2_2;

/** Passes its stored arguments to u2_2.a or u2_2.b, chosen by {@code kind}. */
public final class AdLoadRunnable implements Runnable {
    public final int kind;
    public final String message;
    public final boolean flag;
    public final f5_2 request;
    public final X1 listener;

    public AdLoadRunnable(String message, boolean cancelable, f5_2 listener, X1 callback, int category) {
        this.kind = category;
        this.message = message;
        this.flag = cancelable;
        this.request = listener;
        this.listener = callback;
    }

    @Override
    public final void run() {
        // Only kind 0 reaches u2_2.a; any other value, including a negative one, reaches u2_2.b.
        switch (kind) {
            case 0:
                u2_2.a(message, flag, request, listener);
                break;
            default:
                u2_2.b(message, flag, request, listener);
                break;
        }
    }
}

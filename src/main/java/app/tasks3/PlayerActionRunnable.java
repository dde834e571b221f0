/*
 * Wraps one v8_2 so that a later run passes it to one of three static v8_2 methods.
 */
package app.tasks3;

import com.inmobi.media.v8_2;

/** Runs one of the v8_2 callbacks, chosen by {@code kind}. */
public final class PlayerActionRunnable implements Runnable {
    public final int kind;
    public final v8_2 session;

    public PlayerActionRunnable(v8_2 player, int category) {
        this.kind = category;
        this.session = player;
    }

    @Override
    public final void run() {
        // Kind 0 calls v8_2.z, kind 1 calls v8_2.C, and every other value calls v8_2.y.
        switch (kind) {
            case 0:
                v8_2.z(session);
                break;
            case 1:
                v8_2.C(session);
                break;
            default:
                v8_2.y(session);
                break;
        }
    }
}

/*
 * Wraps one K1 so that a later run passes it to one of five static K1 methods; the field is final,
 * so the target never changes.
 */
package app.tasks3;

import com.inmobi.media.K1;

/** Runs one of the K1 callbacks, chosen by {@code kind}. */
public final class MultiActionRunnable implements Runnable {
    public final int kind;
    public final K1 controller;

    public MultiActionRunnable(K1 presenter, int category) {
        this.kind = category;
        this.controller = presenter;
    }

    @Override
    public final void run() {
        // Kind 0 maps to c, 1 to d, 2 to f, 3 to e, and anything else to g; kinds 2 and 3 are not
        // in letter order.
        switch (kind) {
            case 0:
                K1.c(controller);
                break;
            case 1:
                K1.d(controller);
                break;
            case 2:
                K1.f(controller);
                break;
            case 3:
                K1.e(controller);
                break;
            default:
                K1.g(controller);
                break;
        }
    }
}

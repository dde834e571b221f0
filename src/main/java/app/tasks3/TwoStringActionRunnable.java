/*
 * Binds an X5 and two strings so that a later run passes them, in constructor order, to one of
 * four static X5 methods.
 */
package app.tasks3;

import com.inmobi.media.X5;

/** Passes two strings to one of the X5 callbacks, chosen by {@code kind}. */
public final class TwoStringActionRunnable implements Runnable {
    public final int kind;
    public final X5 helper;
    public final String key;
    public final String value;

    public TwoStringActionRunnable(X5 helper, String first, String second, int category) {
        this.kind = category;
        this.helper = helper;
        this.key = first;
        this.value = second;
    }

    @Override
    public final void run() {
        // Kind 0 calls X5.b, 1 calls X5.a, 2 calls X5.c, and any other value calls X5.d; key is
        // always the first string argument.
        switch (kind) {
            case 0:
                X5.b(helper, key, value);
                break;
            case 1:
                X5.a(helper, key, value);
                break;
            case 2:
                X5.c(helper, key, value);
                break;
            default:
                X5.d(helper, key, value);
                break;
        }
    }
}

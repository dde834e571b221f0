/*
 * Binds an X5 and a string so that a later run passes both to a static X5 method.
 */
package app.tasks3;

import com.inmobi.media.X5;

/** Passes one string to X5.a or X5.b, chosen by {@code kind}. */
public final class StringActionRunnable implements Runnable {
    public final int kind;
    public final X5 helper;
    public final String value;

    public StringActionRunnable(X5 helper, String param, int category) {
        this.kind = category;
        this.helper = helper;
        this.value = param;
    }

    @Override
    public final void run() {
        // Kind 0 calls X5.a and any other kind calls X5.b; TwoStringActionRunnable maps kind 0 the
        // other way, to X5.b.
        switch (kind) {
            case 0:
                X5.a(helper, value);
                break;
            default:
                X5.b(helper, value);
                break;
        }
    }
}

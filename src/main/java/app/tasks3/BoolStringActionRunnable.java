/*
 * Binds an X5, a boolean and a string so that a later run can pass all three to a static X5
 * method.
 */
package app.tasks3;

import com.inmobi.media.X5;

/** Passes a boolean and a string to X5.b or X5.a, chosen by {@code kind}. */
public final class BoolStringActionRunnable implements Runnable {
    public final int kind;
    public final X5 helper;
    public final boolean flag;
    public final String value;

    public BoolStringActionRunnable(X5 helper, boolean flag, String param, int category) {
        this.kind = category;
        this.helper = helper;
        this.flag = flag;
        this.value = param;
    }

    @Override
    public final void run() {
        // Kind 0 calls X5.b and any other kind calls X5.a, the reverse of StringActionRunnable,
        // where kind 0 means X5.a.
        switch (kind) {
            case 0:
                X5.b(helper, flag, value);
                break;
            default:
                X5.a(helper, flag, value);
                break;
        }
    }
}

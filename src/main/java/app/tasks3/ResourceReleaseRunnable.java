package app.tasks3;

import com.inmobi.media.J0;
import com.inmobi.media.Q0;

/** Runs a J0 or Q0 callback on the stored Q0, chosen by {@code kind}. */
public final class ResourceReleaseRunnable implements Runnable {
    public final int kind;
    public final Q0 handle;

    public ResourceReleaseRunnable(Q0 ref, int category) {
        this.kind = category;
        this.handle = ref;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                J0.a(handle);
                break;
            case 1:
                J0.b(handle);
                break;
            // Kinds other than 0 and 1 call Q0.d rather than a J0 method, on the same handle.
            default:
                Q0.d(handle);
                break;
        }
    }
}

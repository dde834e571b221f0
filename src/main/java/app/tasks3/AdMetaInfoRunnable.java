/*
 * Holds a v8_2 and an AdMetaInfo, and on each run hands both to one static v8_2 method; nothing is
 * computed here.
 */
package app.tasks3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.v8_2;

/** Passes the stored AdMetaInfo to v8_2.B or v8_2.x, chosen by {@code kind}. */
public final class AdMetaInfoRunnable implements Runnable {
    public final int kind;
    public final v8_2 session;
    public final AdMetaInfo metaInfo;

    public AdMetaInfoRunnable(v8_2 player, AdMetaInfo meta, int category) {
        this.kind = category;
        this.session = player;
        this.metaInfo = meta;
    }

    @Override
    public final void run() {
        // Kind 0 selects v8_2.B; every other value selects v8_2.x.
        switch (kind) {
            case 0:
                v8_2.B(session, metaInfo);
                break;
            default:
                v8_2.x(session, metaInfo);
                break;
        }
    }
}

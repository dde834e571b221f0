/*
 * Runnable that later calls P1.z or P1.y with the P1 target and the AdMetaInfo captured at
 * construction.
 */
package app.tasks3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.P1;

public final class P1AdTask implements Runnable {
    // Selects which P1 callback run() invokes.
    public final int kind;
    public final AdMetaInfo info;
    public final P1 target;

    public P1AdTask(P1 target, AdMetaInfo adMetaInfo, int i) {
        this.kind = i;
        this.target = target;
        this.info = adMetaInfo;
    }

    @Override
    public final void run() {
        // Kind 0 calls P1.z and any other value calls P1.y. Both receive the same target and
        // AdMetaInfo.
        switch (this.kind) {
            case 0:
                P1.z(this.target, this.info);
                return;
            default:
                P1.y(this.target, this.info);
                return;
        }
    }
}

/*
 * Relays MediaPlayer video size changes, with the reported width and height unchanged, to a static
 * handler for the stored view.
 */
package app.tasks3;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.L8;
import com.inmobi.media.V6;

/** Forwards video size changes to L8 (kind 0) or V6 (otherwise). */
public final class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final int kind;
    public final View view;

    public VideoSizeChangedListener(View view, int category) {
        this.kind = category;
        this.view = view;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        // The view is cast only here, so it must be an L8 for kind 0 and a V6 otherwise, or the
        // callback throws ClassCastException.
        switch (kind) {
            case 0:
                L8.c((L8) view, player, width, height);
                break;
            default:
                V6.a((V6) view, player, width, height);
                break;
        }
    }
}

package app.ui.binding;

import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a video view and its root layout.
 */
public final class VideoHolder {
    public final ConstraintLayout root;
    public final VideoView videoView;

    public VideoHolder(
            ConstraintLayout root,
            VideoView videoView
    ) {
        this.root = root;
        this.videoView = videoView;
    }
}

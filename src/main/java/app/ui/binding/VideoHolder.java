/*
 * Inflates the video preview dialog layout and keeps its root and the VideoView found in it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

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

    public static VideoHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root that the cast expects.
        // parent must be non-null when attachToParent is true, and a missing video_view leaves the
        // field null.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.video_preview_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new VideoHolder(root, root.findViewById(R.id.video_view));
    }
}

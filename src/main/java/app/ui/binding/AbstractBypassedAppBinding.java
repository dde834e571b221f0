/*
 * Base holder for a row layout's views (a frame, an icon image, a close image and a label text),
 * each fixed at construction, while the root view goes to BaseBinding with 0 and null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import v2.BaseBinding;

public abstract class AbstractBypassedAppBinding extends BaseBinding {

    public static final int DEFAULT_VALUE = 0;

    public final FrameLayout frameLayout;

    public final ImageView iconView;

    public final TextView labelView;

    public final ImageView closeIcon;

    /**
     * Argument order differs from field order: the first ImageView becomes iconView, the second
     * becomes closeIcon, and the TextView comes last.
     */
    public AbstractBypassedAppBinding(View view, FrameLayout frameLayout, ImageView imageView, ImageView imageView2, TextView textView) {
        super(view, 0, null);
        this.frameLayout = frameLayout;
        this.iconView = imageView;
        this.closeIcon = imageView2;
        this.labelView = textView;
    }
}

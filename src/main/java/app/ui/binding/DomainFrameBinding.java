/*
 * Abstract base for a domain row binding that keeps two frame containers and a label, set once
 * from the subclass constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import v2.DataBindingBase;

public abstract class DomainFrameBinding extends DataBindingBase {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    /**
     * DomainListBinding passes btn_delete_domain_container here and btn_edit_domain_container as
     * endFrame.
     */
    public final FrameLayout startFrame;
    public final FrameLayout endFrame;
    public final TextView label;

    public DomainFrameBinding(
            View view,
            FrameLayout startFrame,
            FrameLayout endFrame,
            TextView label
    ) {
        super(view, 0, null);
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.label = label;
    }
}

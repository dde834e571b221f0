/*
 * Inflates the troubleshooting layout and keeps its root, a content layout and an image view, all
 * found once at inflate time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

public final class IconContentHolder {
    public final ConstraintLayout root;
    public final ConstraintLayout contentLayout;
    /**
     * Filled from iv_trouble_shoot_back, the page's back image.
     */
    public final ImageFilterView iconImage;

    public IconContentHolder(
            ConstraintLayout root,
            ConstraintLayout contentLayout,
            ImageFilterView iconImage
    ) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
    }

    /** Inflates fragment_trouble_shoot (the troubleshooting page) and binds its views. */
    public static IconContentHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root itself is returned and can be cast. parent must
        // be non-null when attachToParent is true, and ids the layout lacks give null fields.
        View root = inflater.inflate(R.layout.fragment_trouble_shoot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new IconContentHolder((ConstraintLayout) root,
                root.findViewById(R.id.cl_trouble_shoot_content), root.findViewById(R.id.iv_trouble_shoot_back));
    }
}

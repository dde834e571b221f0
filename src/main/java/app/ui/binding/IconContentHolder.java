package app.ui.binding;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class IconContentHolder {
    public final ConstraintLayout root;
    public final ConstraintLayout contentLayout;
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
}

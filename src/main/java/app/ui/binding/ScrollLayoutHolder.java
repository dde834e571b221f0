package app.ui.binding;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

/**
 * Holds the views of a scrolling layout with top and bottom sections and a filtered image.
 */
public final class ScrollLayoutHolder {
    public final NestedScrollView scrollView;
    public final ConstraintLayout topLayout;
    public final ConstraintLayout bottomLayout;
    public final ImageFilterView filterImage;

    public ScrollLayoutHolder(
            NestedScrollView scrollView,
            ConstraintLayout topLayout,
            ConstraintLayout bottomLayout,
            ImageFilterView filterImageView
    ) {
        this.scrollView = scrollView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.filterImage = filterImageView;
    }
}

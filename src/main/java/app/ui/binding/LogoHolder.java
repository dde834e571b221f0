/*
 * Holds a root layout and the image shown as its logo, both supplied by the caller rather than
 * looked up.
 */
package app.ui.binding;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LogoHolder {
    public final ConstraintLayout root;
    public final ImageFilterView logoImage;

    public LogoHolder(
            ConstraintLayout root,
            ImageFilterView imageView
    ) {
        this.root = root;
        this.logoImage = imageView;
    }
}

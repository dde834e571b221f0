/*
 * Holds a NestedScrollView root, its ConstraintLayout content and two text views, all assigned
 * once with no further logic.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public final class ScrollableContentBinding {

    public final ConstraintLayout container;

    public final NestedScrollView scrollView;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * The first TextView argument becomes titleText and the second becomes subtitleText.
     */
    public ScrollableContentBinding(NestedScrollView nestedScrollView, ConstraintLayout constraintLayout, TextView textView, TextView textView2) {
        this.scrollView = nestedScrollView;
        this.container = constraintLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
    }
}

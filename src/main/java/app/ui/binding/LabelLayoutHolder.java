/*
 * Holds a label and the layout passed as the third constructor argument, which it keeps as
 * parentCard.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LabelLayoutHolder {
    public final TextView label;
    public final ConstraintLayout parentCard;

    public LabelLayoutHolder(ConstraintLayout rootLayout, TextView textView,
                             ConstraintLayout rootLayout2) {
        this.label = textView;
        this.parentCard = rootLayout2;
    }
}

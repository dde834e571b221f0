package app.ui.binding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the action button; the layout argument is not kept.
 */
public final class ActionButtonHolder {
    public final Button actionButton;

    public ActionButtonHolder(ConstraintLayout ignored, Button button) {
        this.actionButton = button;
    }
}

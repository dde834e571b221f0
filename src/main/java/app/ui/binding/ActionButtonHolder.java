/*
 * Inflates the start_chat_bottom_sheet layout and keeps its root and the btn_lets_start button.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

/**
 * Holds the start-chat sheet's layout and its action button.
 */
public final class ActionButtonHolder {
    public final ConstraintLayout root;
    public final Button btnLetsStart;

    public ActionButtonHolder(ConstraintLayout root, Button button) {
        this.root = root;
        this.btnLetsStart = button;
    }

    /**
     * Inflates with attachToRoot false so the inflater returns the sheet root itself, which the
     * cast needs. Attaching is done afterwards by hand, so parent must be non-null when
     * attachToParent is true.
     */
    public static ActionButtonHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.start_chat_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActionButtonHolder(root, root.findViewById(R.id.btn_lets_start));
    }
}

package app.ui.binding;

import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a labelled input field and its layouts.
 */
public final class InputFieldHolder {
    public final ConstraintLayout root;
    public final TextView label;
    public final ConstraintLayout inputLayout;
    public final EditText inputField;

    public InputFieldHolder(
            ConstraintLayout root,
            TextView label,
            ConstraintLayout inputLayout,
            EditText editText
    ) {
        this.root = root;
        this.label = label;
        this.inputLayout = inputLayout;
        this.inputField = editText;
    }
}

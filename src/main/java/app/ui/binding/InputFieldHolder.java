/*
 * Wraps the PIN verification layout. inflate creates the views and can add them to a parent, then
 * bind looks up each required view and fails fast if one is missing. As a result, a constructed
 * holder always has all five child views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.EditText;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of fragment_verification_pin: the parent PIN field, verify and go back. */
public final class InputFieldHolder implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView tvTitle;
    public final EditText etPin;
    public final ConstraintLayout clVerifyContinue;
    public final TextView tvVerifyContinue;
    public final TextView btnGoBack;

    private InputFieldHolder(ConstraintLayout rootView, TextView tvTitle, EditText etPin, ConstraintLayout clVerifyContinue, TextView tvVerifyContinue, TextView btnGoBack) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.etPin = etPin;
        this.clVerifyContinue = clVerifyContinue;
        this.tvVerifyContinue = tvVerifyContinue;
        this.btnGoBack = btnGoBack;
    }

    /**
     * Returns the layout root, which bind requires to be a ConstraintLayout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static InputFieldHolder inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root, not parent.
        // Because it is added afterwards, parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_verification_pin, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static InputFieldHolder inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params declared on the root are not applied until it is added
        // to a container.
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static InputFieldHolder bind(@NonNull View root) {
        // Java evaluates arguments left to right, so the order listed here decides which missing
        // view is reported.
        return new InputFieldHolder((ConstraintLayout) root,
                (TextView) find(root, R.id.tvTitle),
                (EditText) find(root, R.id.etPin),
                (ConstraintLayout) find(root, R.id.clVerifyContinue),
                (TextView) find(root, R.id.tvVerifyContinue),
                (TextView) find(root, R.id.btnGoBack));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName turns the numeric id into its full resource name so the message
            // points at the view.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

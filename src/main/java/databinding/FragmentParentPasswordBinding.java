/*
 * Inflates fragment_parent_password and binds its five required views under a ConstraintLayout
 * root. Every inflate path ends in bind, and find makes a missing view throw at bind time with its
 * resource name. The binding reads no input; comparing etPin with etConfirmPin and acting on the
 * save button are left to the caller.
 */
package databinding;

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

/** View binding of fragment_parent_password: PIN, confirmation and save. */
public final class FragmentParentPasswordBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView tvTitle;
    public final EditText etPin;
    public final EditText etConfirmPin;
    public final ConstraintLayout clSaveAndContinueButton;
    public final TextView tvEnableParenalControl;

    private FragmentParentPasswordBinding(ConstraintLayout rootView, TextView tvTitle, EditText etPin, EditText etConfirmPin, ConstraintLayout clSaveAndContinueButton, TextView tvEnableParenalControl) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.etPin = etPin;
        this.etConfirmPin = etConfirmPin;
        this.clSaveAndContinueButton = clSaveAndContinueButton;
        this.tvEnableParenalControl = tvEnableParenalControl;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentParentPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_parent_password, parent, false);
        // attachToParent true needs a non-null parent; the view is always inflated detached first,
        // so the parent only lends layout params.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentParentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout_ attributes are ignored and the caller must add
        // the root itself.
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static FragmentParentPasswordBinding bind(@NonNull View root) {
        // The five views are found in argument order, so with several missing the title is
        // reported before the PIN fields.
        return new FragmentParentPasswordBinding((ConstraintLayout) root,
                (TextView) find(root, R.id.tvTitle),
                (EditText) find(root, R.id.etPin),
                (EditText) find(root, R.id.etConfirmPin),
                (ConstraintLayout) find(root, R.id.clSaveAndContinueButton),
                (TextView) find(root, R.id.tvEnableParenalControl));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

/*
 * Inflates fragment_add_child_profile and binds its four required views through bind, which every
 * inflate path ends in. Each lookup goes through find, so a layout missing one of these IDs fails
 * at once with its resource name instead of leaving a null field. The root must be a LinearLayout,
 * or the cast in bind throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of fragment_add_child_profile: the saved child cards, add and finish buttons. */
public final class FragmentAddChildProfileBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBackButton;
    public final LinearLayout llChildProfilesContainer;
    public final ConstraintLayout clAddChildProfileButton;
    public final ConstraintLayout clFinishSetupButton;

    private FragmentAddChildProfileBinding(LinearLayout rootView, ImageView ivBackButton, LinearLayout llChildProfilesContainer, ConstraintLayout clAddChildProfileButton, ConstraintLayout clFinishSetupButton) {
        this.rootView = rootView;
        this.ivBackButton = ivBackButton;
        this.llChildProfilesContainer = llChildProfilesContainer;
        this.clAddChildProfileButton = clAddChildProfileButton;
        this.clFinishSetupButton = clFinishSetupButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAddChildProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_child_profile, parent, false);
        // attachToParent true needs a non-null parent; with false the view is returned detached,
        // with layout params from the parent if one was given.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentAddChildProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout_ attributes are ignored and the caller must add
        // the root itself.
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static FragmentAddChildProfileBinding bind(@NonNull View root) {
        // Views are looked up in argument order, so with several missing the back button is
        // reported first, then the container, the add button and the finish button.
        return new FragmentAddChildProfileBinding((LinearLayout) root,
                (ImageView) find(root, R.id.ivBackButton),
                (LinearLayout) find(root, R.id.llChildProfilesContainer),
                (ConstraintLayout) find(root, R.id.clAddChildProfileButton),
                (ConstraintLayout) find(root, R.id.clFinishSetupButton));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName turns the int ID into its package:type/name form for the message.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

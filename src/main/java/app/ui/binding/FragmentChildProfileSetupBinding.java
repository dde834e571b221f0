/*
 * Wraps the child profile setup layout: the back button, the child name field, the avatar list and
 * the voice enrollment button. bind fetches every child through find before the constructor runs,
 * so a binding exists only when all four views are present. Both inflate overloads build the tree
 * and always route through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of fragment_child_profile_setup: child name, avatar grid and the enroll-voice button. */
public final class FragmentChildProfileSetupBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBackButton;
    public final EditText etChildName;
    public final RecyclerView rvAvatars;
    public final Button btnEnrollVoice;

    private FragmentChildProfileSetupBinding(LinearLayout rootView, ImageView ivBackButton, EditText etChildName, RecyclerView rvAvatars, Button btnEnrollVoice) {
        this.rootView = rootView;
        this.ivBackButton = ivBackButton;
        this.etChildName = etChildName;
        this.rvAvatars = rvAvatars;
        this.btnEnrollVoice = btnEnrollVoice;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating against parent with attach set to false gives the root layout params for that
     * parent. parent must be non-null when attachToParent is true.
     */
    public static FragmentChildProfileSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_child_profile_setup, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentChildProfileSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static FragmentChildProfileSetupBinding bind(@NonNull View root) {
        // Arguments are evaluated left to right, so if both etChildName and rvAvatars are missing,
        // the error names etChildName. The root itself is cast, not looked up.
        return new FragmentChildProfileSetupBinding((LinearLayout) root,
                (ImageView) find(root, R.id.ivBackButton),
                (EditText) find(root, R.id.etChildName),
                (RecyclerView) find(root, R.id.rvAvatars),
                (Button) find(root, R.id.btnEnrollVoice));
    }

    /**
     * Turns a null lookup into a NullPointerException whose message carries the full resource name
     * of the ID; it never returns null.
     */
    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

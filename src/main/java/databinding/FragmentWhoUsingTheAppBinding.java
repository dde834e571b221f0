/*
 * Gives the voice-identification screen's seven children as typed fields over a ConstraintLayout
 * root. The inflate overloads load the layout and defer to bind. Bind resolves each child through
 * find in argument order and hands them to the private constructor. The first missing id aborts
 * with an exception naming it, so no partly filled binding is ever returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of fragment_who_using_the_app: record a voice sample, identify, or use the parent PIN. */
public final class FragmentWhoUsingTheAppBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given root to ConstraintLayout, so a layout with a
     * different root class fails there.
     */
    private final ConstraintLayout rootView;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final ImageView ivRecordButton;
    public final TextView tvStatus;
    public final Button btnIdentify;
    public final ProgressBar progressIdentify;
    public final TextView tvManualSelect;

    private FragmentWhoUsingTheAppBinding(ConstraintLayout rootView, TextView tvTitle, TextView tvSubtitle, ImageView ivRecordButton, TextView tvStatus, Button btnIdentify, ProgressBar progressIdentify, TextView tvManualSelect) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.ivRecordButton = ivRecordButton;
        this.tvStatus = tvStatus;
        this.btnIdentify = btnIdentify;
        this.progressIdentify = progressIdentify;
        this.tvManualSelect = tvManualSelect;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentWhoUsingTheAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from returning the parent instead of the inflated root;
        // attaching is done explicitly on the next line.
        View root = inflater.inflate(R.layout.fragment_who_using_the_app, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentWhoUsingTheAppBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the returned root is detached and bound on its own.
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static FragmentWhoUsingTheAppBinding bind(@NonNull View root) {
        return new FragmentWhoUsingTheAppBinding((ConstraintLayout) root,
                (TextView) find(root, R.id.tvTitle),
                (TextView) find(root, R.id.tvSubtitle),
                (ImageView) find(root, R.id.ivRecordButton),
                (TextView) find(root, R.id.tvStatus),
                (Button) find(root, R.id.btnIdentify),
                (ProgressBar) find(root, R.id.progressIdentify),
                (TextView) find(root, R.id.tvManualSelect));
    }

    /**
     * On a miss, getResourceName turns the numeric id into its package-qualified name for the
     * message.
     */
    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

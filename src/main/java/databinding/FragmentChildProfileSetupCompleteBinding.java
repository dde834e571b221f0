/*
 * Inflates fragment_child_profile_setup_complete and binds its three required views; every inflate
 * path goes through bind, whose find helper throws with the missing view's resource name. The root
 * is cast to ScrollView, so a layout with another root type throws ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of fragment_child_profile_setup_complete: children and enrolled counts, start button. */
public final class FragmentChildProfileSetupCompleteBinding implements ViewBinding {
    private final ScrollView rootView;
    /**
     * Value text views the caller fills; the binding sets no text.
     */
    public final TextView tvChildrenEnrolledValue;
    public final TextView tvAppsBlockedValue;
    public final Button btnStartUsingApp;

    private FragmentChildProfileSetupCompleteBinding(ScrollView rootView, TextView tvChildrenEnrolledValue, TextView tvAppsBlockedValue, Button btnStartUsingApp) {
        this.rootView = rootView;
        this.tvChildrenEnrolledValue = tvChildrenEnrolledValue;
        this.tvAppsBlockedValue = tvAppsBlockedValue;
        this.btnStartUsingApp = btnStartUsingApp;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentChildProfileSetupCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_child_profile_setup_complete, parent, false);
        // attachToParent true needs a non-null parent; with false the view is returned detached,
        // with layout params from the parent if one was given.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentChildProfileSetupCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout_ attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static FragmentChildProfileSetupCompleteBinding bind(@NonNull View root) {
        return new FragmentChildProfileSetupCompleteBinding((ScrollView) root,
                (TextView) find(root, R.id.tvChildrenEnrolledValue),
                (TextView) find(root, R.id.tvAppsBlockedValue),
                (Button) find(root, R.id.btnStartUsingApp));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        // findViewById searches the whole tree under root, root included, so a view nested at any
        // depth with this ID satisfies the lookup, and the first match wins.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

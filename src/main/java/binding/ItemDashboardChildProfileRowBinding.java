/*
 * Wraps one dashboard row built from item_dashboard_child_profile_row: the root LinearLayout plus
 * the child's avatar, name, voice status text and voice tick. inflate builds the row without
 * attaching it, adds it to the parent only on request, and hands the root to bind. bind resolves
 * all four child views by ID through find and fails at once if the layout lacks one.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of item_dashboard_child_profile_row: one child row of the dashboard. */
public final class ItemDashboardChildProfileRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivChildAvatar;
    public final TextView tvChildName;
    public final TextView tvVoiceStatus;
    public final ImageView ivVoiceTick;

    private ItemDashboardChildProfileRowBinding(LinearLayout rootView, ImageView ivChildAvatar, TextView tvChildName, TextView tvVoiceStatus, ImageView ivVoiceTick) {
        this.rootView = rootView;
        this.ivChildAvatar = ivChildAvatar;
        this.tvChildName = tvChildName;
        this.tvVoiceStatus = tvVoiceStatus;
        this.ivVoiceTick = ivVoiceTick;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemDashboardChildProfileRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_dashboard_child_profile_row, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemDashboardChildProfileRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build the root's layout params for, so
        // the row gets them from whatever container later adds it.
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static ItemDashboardChildProfileRowBinding bind(@NonNull View root) {
        return new ItemDashboardChildProfileRowBinding((LinearLayout) root,
                (ImageView) find(root, R.id.ivChildAvatar),
                (TextView) find(root, R.id.tvChildName),
                (TextView) find(root, R.id.tvVoiceStatus),
                (ImageView) find(root, R.id.ivVoiceTick));
    }

    private static View find(View root, int id) {
        // findViewById searches the root and its descendants. The error message uses
        // getResourceName, which turns the numeric ID back into its resource name.
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

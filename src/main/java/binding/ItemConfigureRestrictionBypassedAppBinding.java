/*
 * Wraps one inflated row of item_configure_restriction_bypassed_app. It keeps the root
 * LinearLayout together with the app icon, the bypass label and the remove button, so an adapter
 * reaches them without repeated lookups. Both inflate overloads inflate the layout detached, add
 * it to the parent themselves when asked, and pass the root to bind. bind looks up each view by ID
 * through find.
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

/** View binding of item_configure_restriction_bypassed_app: one bypassed app with its remove button. */
public final class ItemConfigureRestrictionBypassedAppBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivAppIcon;
    public final TextView tvAppBypassManage;
    public final ImageView btnRemoveBypassedApp;

    private ItemConfigureRestrictionBypassedAppBinding(LinearLayout rootView, ImageView ivAppIcon, TextView tvAppBypassManage, ImageView btnRemoveBypassedApp) {
        this.rootView = rootView;
        this.ivAppIcon = ivAppIcon;
        this.tvAppBypassManage = tvAppBypassManage;
        this.btnRemoveBypassedApp = btnRemoveBypassedApp;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemConfigureRestrictionBypassedAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so the parent only supplies layout params. When
        // attachToParent is true, parent must not be null, because addView is then called on it.
        View root = inflater.inflate(R.layout.item_configure_restriction_bypassed_app, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemConfigureRestrictionBypassedAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static ItemConfigureRestrictionBypassedAppBinding bind(@NonNull View root) {
        // The root cast throws if the layout's root is not a LinearLayout. The lookups run in
        // argument order, so the icon is checked first and the remove button last.
        return new ItemConfigureRestrictionBypassedAppBinding((LinearLayout) root,
                (ImageView) find(root, R.id.ivAppIcon),
                (TextView) find(root, R.id.tvAppBypassManage),
                (ImageView) find(root, R.id.btnRemoveBypassedApp));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

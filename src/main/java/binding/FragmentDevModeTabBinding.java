/*
 * Binds the developer-tools premium-override tab. inflate builds the layout and hands it to bind,
 * which looks up the two status texts and three buttons by id and returns them with the
 * LinearLayout root. A missing view stops binding with a NullPointerException that names its id,
 * so a binding exists only when every view is found.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirera.vgep.R;

/**
 * View binding of fragment_dev_mode_tab (developer tools, premium override tab).
 */
public final class FragmentDevModeTabBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCurrentStatus;

    @NonNull
    public final TextView tvSubscriptionDetails;

    @NonNull
    public final Button btnSetSubscribed;

    @NonNull
    public final Button btnSetNotSubscribed;

    @NonNull
    public final Button btnResetOverride;

    /**
     * Private, so instances come only from bind, which guarantees that every field is non-null.
     */
    private FragmentDevModeTabBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCurrentStatus, @NonNull TextView tvSubscriptionDetails, @NonNull Button btnSetSubscribed, @NonNull Button btnSetNotSubscribed, @NonNull Button btnResetOverride) {
        this.rootView = rootView;
        this.tvCurrentStatus = tvCurrentStatus;
        this.tvSubscriptionDetails = tvSubscriptionDetails;
        this.btnSetSubscribed = btnSetSubscribed;
        this.btnSetNotSubscribed = btnSetNotSubscribed;
        this.btnResetOverride = btnResetOverride;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDevModeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false and added afterwards, so bind receives the inflated
        // root itself. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_dev_mode_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDevModeTabBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so after a break it names the view that was
        // missing.
        int id;
        // Lookups run in field order; the first missing view breaks out, and the rest are not
        // tried.
        missingId: {
            id = R.id.tvCurrentStatus;
            TextView tvCurrentStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentStatus == null) {
                break missingId;
            }
            id = R.id.tvSubscriptionDetails;
            TextView tvSubscriptionDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionDetails == null) {
                break missingId;
            }
            id = R.id.btnSetSubscribed;
            Button btnSetSubscribed = ViewBindings.findChildViewById(rootView, id);
            if (btnSetSubscribed == null) {
                break missingId;
            }
            id = R.id.btnSetNotSubscribed;
            Button btnSetNotSubscribed = ViewBindings.findChildViewById(rootView, id);
            if (btnSetNotSubscribed == null) {
                break missingId;
            }
            id = R.id.btnResetOverride;
            Button btnResetOverride = ViewBindings.findChildViewById(rootView, id);
            if (btnResetOverride == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new FragmentDevModeTabBinding((LinearLayout) rootView, tvCurrentStatus, tvSubscriptionDetails, btnSetSubscribed, btnSetNotSubscribed, btnResetOverride);
        }
        // getResourceName gives the package:type/name form of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

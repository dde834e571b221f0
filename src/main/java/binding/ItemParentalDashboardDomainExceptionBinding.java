/*
 * Wraps one domain-exception row of the parental dashboard, made from
 * item_parental_dashboard_domain_exception: the root LinearLayout, the domain's text and the
 * remove icon. The inflate overloads create the row detached and attach it only when asked. bind
 * then resolves the two child views through find, which throws with the missing view's resource
 * name.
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

/** View binding of item_parental_dashboard_domain_exception: one domain exception with its remove button. */
public final class ItemParentalDashboardDomainExceptionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvDomainName;
    public final ImageView ivRemoveDomain;

    private ItemParentalDashboardDomainExceptionBinding(LinearLayout rootView, TextView tvDomainName, ImageView ivRemoveDomain) {
        this.rootView = rootView;
        this.tvDomainName = tvDomainName;
        this.ivRemoveDomain = ivRemoveDomain;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemParentalDashboardDomainExceptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_parental_dashboard_domain_exception, parent, false);
        // The row is added with addView after inflating, so a true attachToParent needs a non-null
        // parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemParentalDashboardDomainExceptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static ItemParentalDashboardDomainExceptionBinding bind(@NonNull View root) {
        // A layout whose root is not a LinearLayout fails the cast before any child lookup runs.
        // Otherwise tvDomainName is looked up before ivRemoveDomain.
        return new ItemParentalDashboardDomainExceptionBinding((LinearLayout) root,
                (TextView) find(root, R.id.tvDomainName),
                (ImageView) find(root, R.id.ivRemoveDomain));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

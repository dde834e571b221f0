/*
 * Holds typed references to every view the parental control dashboard updates, under a
 * NestedScrollView root. The inflate overloads inflate the layout detached, add it to the parent
 * when asked, and hand the root to bind. bind resolves each child through find, which throws on
 * the first absent ID, and casts the result to its field's type. All fields are final and set once
 * in the private constructor, so a binding never holds a partial tree: construction either
 * succeeds with every view or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of fragment_parental_control_dashboard: restriction chips and counts, child rows, parent row, bypassed apps and domains, disable. */
public final class ParentalControlDashboardBinding implements ViewBinding {
    /**
     * bind casts the root to NestedScrollView, so any other root type fails with
     * ClassCastException before any child is looked up.
     */
    private final NestedScrollView rootView;
    public final ImageView ivBackButton;
    public final TextView tvBlockedCount;
    public final TextView tvContentRestrictionsEdit;
    public final TextView tvAdultContentStatus;
    public final TextView tvSocialMediaStatus;
    public final TextView tvChildrenCount;
    public final LinearLayout llChildProfilesContainer;
    public final Button btnAddAnotherChild;
    public final ConstraintLayout clParentProfileRow;
    public final TextView tvAppsCount;
    public final TextView tvAppBypassManage;
    public final LinearLayout llBypassedAppsContainer;
    public final TextView tvBypassedDomainsLabel;
    public final TextView tvDomainExceptionsEdit;
    public final LinearLayout llBypassedDomainsContainer;
    public final Button btnDisableParentalControl;

    private ParentalControlDashboardBinding(NestedScrollView rootView, ImageView ivBackButton, TextView tvBlockedCount, TextView tvContentRestrictionsEdit, TextView tvAdultContentStatus, TextView tvSocialMediaStatus, TextView tvChildrenCount, LinearLayout llChildProfilesContainer, Button btnAddAnotherChild, ConstraintLayout clParentProfileRow, TextView tvAppsCount, TextView tvAppBypassManage, LinearLayout llBypassedAppsContainer, TextView tvBypassedDomainsLabel, TextView tvDomainExceptionsEdit, LinearLayout llBypassedDomainsContainer, Button btnDisableParentalControl) {
        this.rootView = rootView;
        this.ivBackButton = ivBackButton;
        this.tvBlockedCount = tvBlockedCount;
        this.tvContentRestrictionsEdit = tvContentRestrictionsEdit;
        this.tvAdultContentStatus = tvAdultContentStatus;
        this.tvSocialMediaStatus = tvSocialMediaStatus;
        this.tvChildrenCount = tvChildrenCount;
        this.llChildProfilesContainer = llChildProfilesContainer;
        this.btnAddAnotherChild = btnAddAnotherChild;
        this.clParentProfileRow = clParentProfileRow;
        this.tvAppsCount = tvAppsCount;
        this.tvAppBypassManage = tvAppBypassManage;
        this.llBypassedAppsContainer = llBypassedAppsContainer;
        this.tvBypassedDomainsLabel = tvBypassedDomainsLabel;
        this.tvDomainExceptionsEdit = tvDomainExceptionsEdit;
        this.llBypassedDomainsContainer = llBypassedDomainsContainer;
        this.btnDisableParentalControl = btnDisableParentalControl;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated with attach set to false, and the view is added to the end of
     * the parent's children only when attachToParent is true. In that case parent must be
     * non-null.
     */
    public static ParentalControlDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_parental_control_dashboard, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * With no parent, the root's XML layout parameters are not applied; the caller adds the view
     * with its own parameters.
     */
    public static ParentalControlDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static ParentalControlDashboardBinding bind(@NonNull View root) {
        // Java evaluates arguments left to right, so find runs in constructor-parameter order and
        // the message names the first missing ID in that order. A view that has the right ID but
        // the wrong class fails its cast with ClassCastException instead.
        return new ParentalControlDashboardBinding((NestedScrollView) root,
                (ImageView) find(root, R.id.ivBackButton),
                (TextView) find(root, R.id.tvBlockedCount),
                (TextView) find(root, R.id.tvContentRestrictionsEdit),
                (TextView) find(root, R.id.tvAdultContentStatus),
                (TextView) find(root, R.id.tvSocialMediaStatus),
                (TextView) find(root, R.id.tvChildrenCount),
                (LinearLayout) find(root, R.id.llChildProfilesContainer),
                (Button) find(root, R.id.btnAddAnotherChild),
                (ConstraintLayout) find(root, R.id.clParentProfileRow),
                (TextView) find(root, R.id.tvAppsCount),
                (TextView) find(root, R.id.tvAppBypassManage),
                (LinearLayout) find(root, R.id.llBypassedAppsContainer),
                (TextView) find(root, R.id.tvBypassedDomainsLabel),
                (TextView) find(root, R.id.tvDomainExceptionsEdit),
                (LinearLayout) find(root, R.id.llBypassedDomainsContainer),
                (Button) find(root, R.id.btnDisableParentalControl));
    }

    /**
     * findViewById also matches the root itself, not only its descendants. When nothing matches,
     * the exception names the ID in "package:id/name" form, for example the name ending in
     * ivBackButton when that view is absent.
     */
    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

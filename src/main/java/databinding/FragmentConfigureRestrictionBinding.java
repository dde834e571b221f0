/*
 * Inflates fragment_configure_restriction and binds twelve required views below a NestedScrollView
 * root. Every inflate path ends in bind, and bind resolves each ID through find, so a missing view
 * throws at once with its resource name rather than showing up later as a null field. The binding
 * only hands out views; it sets no text, switch state or listener, so rows, counts and switch
 * values all come from the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of fragment_configure_restriction: content restrictions, bypassed apps, domain exceptions. */
public final class FragmentConfigureRestrictionBinding implements ViewBinding {
    /**
     * Private, reached through getRoot, and typed NestedScrollView so scrolling calls need no
     * cast.
     */
    private final NestedScrollView rootView;
    public final LinearLayout llContent;
    public final ImageView ivBackButton;
    public final TextView tvTitle;
    public final SwitchCompat switchAdultContent;
    public final SwitchCompat switchSocialMedia;
    public final TextView tvBypassedAppsCount;
    public final LinearLayout llBypassedAppsContainer;
    /**
     * etDomain and btnAddDomain are separate fields; nothing here reads the input or wires the
     * button.
     */
    public final EditText etDomain;
    public final Button btnAddDomain;
    public final LinearLayout llDomainExceptionsContainer;
    public final Button btnSave;
    public final Button btnCancel;

    private FragmentConfigureRestrictionBinding(NestedScrollView rootView, LinearLayout llContent, ImageView ivBackButton, TextView tvTitle, SwitchCompat switchAdultContent, SwitchCompat switchSocialMedia, TextView tvBypassedAppsCount, LinearLayout llBypassedAppsContainer, EditText etDomain, Button btnAddDomain, LinearLayout llDomainExceptionsContainer, Button btnSave, Button btnCancel) {
        this.rootView = rootView;
        this.llContent = llContent;
        this.ivBackButton = ivBackButton;
        this.tvTitle = tvTitle;
        this.switchAdultContent = switchAdultContent;
        this.switchSocialMedia = switchSocialMedia;
        this.tvBypassedAppsCount = tvBypassedAppsCount;
        this.llBypassedAppsContainer = llBypassedAppsContainer;
        this.etDomain = etDomain;
        this.btnAddDomain = btnAddDomain;
        this.llDomainExceptionsContainer = llDomainExceptionsContainer;
        this.btnSave = btnSave;
        this.btnCancel = btnCancel;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static FragmentConfigureRestrictionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_configure_restriction, parent, false);
        // attachToParent true requires a non-null parent; the view is inflated against the parent
        // with attach false so its layout params come from the parent, then added explicitly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentConfigureRestrictionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout_ attributes are dropped, and the caller must add
        // the root itself.
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static FragmentConfigureRestrictionBinding bind(@NonNull View root) {
        // Lookup order follows the argument order, so with several views missing the one reported
        // is the first in this list, llContent before ivBackButton and so on.
        return new FragmentConfigureRestrictionBinding((NestedScrollView) root,
                (LinearLayout) find(root, R.id.llContent),
                (ImageView) find(root, R.id.ivBackButton),
                (TextView) find(root, R.id.tvTitle),
                (SwitchCompat) find(root, R.id.switchAdultContent),
                (SwitchCompat) find(root, R.id.switchSocialMedia),
                (TextView) find(root, R.id.tvBypassedAppsCount),
                (LinearLayout) find(root, R.id.llBypassedAppsContainer),
                (EditText) find(root, R.id.etDomain),
                (Button) find(root, R.id.btnAddDomain),
                (LinearLayout) find(root, R.id.llDomainExceptionsContainer),
                (Button) find(root, R.id.btnSave),
                (Button) find(root, R.id.btnCancel));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        // For example, a layout without btnSave makes bind throw NullPointerException whose
        // message carries that ID's full package:id/btnSave resource name.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

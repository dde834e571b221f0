/*
 * Wraps the enable-parental-control layout, whose root is a NestedScrollView. inflate builds the
 * views and can add them to a parent. bind then resolves all eight child views through find and
 * throws before construction if any is missing, so each field of a built holder is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of fragment_enable_parental_control: back, enable (on to the restrictions) and cancel. */
public final class ScrollLayoutHolder implements ViewBinding {
    private final NestedScrollView rootView;
    public final LinearLayout llContent;
    public final ImageFilterView ivBackButton;
    public final TextView tvTitle;
    public final TextView tvDescription;
    public final ConstraintLayout clEnableParentalControl;
    public final TextView tvEnable;
    public final ConstraintLayout clCancel;
    public final TextView tvCancel;

    private ScrollLayoutHolder(NestedScrollView rootView, LinearLayout llContent, ImageFilterView ivBackButton, TextView tvTitle, TextView tvDescription, ConstraintLayout clEnableParentalControl, TextView tvEnable, ConstraintLayout clCancel, TextView tvCancel) {
        this.rootView = rootView;
        this.llContent = llContent;
        this.ivBackButton = ivBackButton;
        this.tvTitle = tvTitle;
        this.tvDescription = tvDescription;
        this.clEnableParentalControl = clEnableParentalControl;
        this.tvEnable = tvEnable;
        this.clCancel = clCancel;
        this.tvCancel = tvCancel;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static ScrollLayoutHolder inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root itself. The manual addView then
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_enable_parental_control, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ScrollLayoutHolder inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's own layout params are not applied until it is added to a
        // container.
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static ScrollLayoutHolder bind(@NonNull View root) {
        // Arguments run left to right, so the order listed fixes which missing id is reported.
        // Each cast must match the widget class in the layout, or a ClassCastException follows.
        return new ScrollLayoutHolder((NestedScrollView) root,
                (LinearLayout) find(root, R.id.llContent),
                (ImageFilterView) find(root, R.id.ivBackButton),
                (TextView) find(root, R.id.tvTitle),
                (TextView) find(root, R.id.tvDescription),
                (ConstraintLayout) find(root, R.id.clEnableParentalControl),
                (TextView) find(root, R.id.tvEnable),
                (ConstraintLayout) find(root, R.id.clCancel),
                (TextView) find(root, R.id.tvCancel));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName gives the id's full resource name so the message identifies the
            // exact view.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

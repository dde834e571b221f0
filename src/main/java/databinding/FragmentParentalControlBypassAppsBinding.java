/*
 * Wraps the inflated parental-control bypass-apps screen so callers reach each child view through
 * a typed final field instead of repeated lookups. Either inflate overload loads the layout and
 * hands the new root to bind. Bind resolves all ten children through find and passes them to the
 * private constructor. A missing id stops construction with an exception, so a binding that exists
 * always has every field set. The root must be a LinearLayout, since bind casts it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirera.vgep.R;

/** View binding of fragment_parental_control_bypass_apps: search, installed-app list with loading and empty states, save. */
public final class FragmentParentalControlBypassAppsBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the passed view to this type, so any other root class fails
     * there with ClassCastException.
     */
    private final LinearLayout rootView;
    public final ImageView ivBackButton;
    public final TextView tvBypassedAppsCount;
    public final SearchView svBypassSearch;
    public final TextView tvSearchAppsPlaceholder;
    public final RecyclerView recyclerViewBypassApps;
    public final FrameLayout loadingProgressLayoutApps;
    public final ConstraintLayout clEmptyAppsState;
    public final TextView tvEmptyAppsTitle;
    public final TextView tvEmptyAppsDescription;
    public final Button btnSaveExceptions;

    /**
     * Private, so every instance comes from bind, which has already rejected missing views; the
     * argument order must match the order of the find calls in bind.
     */
    private FragmentParentalControlBypassAppsBinding(LinearLayout rootView, ImageView ivBackButton, TextView tvBypassedAppsCount, SearchView svBypassSearch, TextView tvSearchAppsPlaceholder, RecyclerView recyclerViewBypassApps, FrameLayout loadingProgressLayoutApps, ConstraintLayout clEmptyAppsState, TextView tvEmptyAppsTitle, TextView tvEmptyAppsDescription, Button btnSaveExceptions) {
        this.rootView = rootView;
        this.ivBackButton = ivBackButton;
        this.tvBypassedAppsCount = tvBypassedAppsCount;
        this.svBypassSearch = svBypassSearch;
        this.tvSearchAppsPlaceholder = tvSearchAppsPlaceholder;
        this.recyclerViewBypassApps = recyclerViewBypassApps;
        this.loadingProgressLayoutApps = loadingProgressLayoutApps;
        this.clEmptyAppsState = clEmptyAppsState;
        this.tvEmptyAppsTitle = tvEmptyAppsTitle;
        this.tvEmptyAppsDescription = tvEmptyAppsDescription;
        this.btnSaveExceptions = btnSaveExceptions;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentParentalControlBypassAppsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so it returns the inflated root rather than the
        // parent; the explicit addView below does the attaching, and bind always receives the
        // layout root.
        View root = inflater.inflate(R.layout.fragment_parental_control_bypass_apps, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentParentalControlBypassAppsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the XML root's layout_ attributes produce no layout parameters, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static FragmentParentalControlBypassAppsBinding bind(@NonNull View root) {
        return new FragmentParentalControlBypassAppsBinding((LinearLayout) root,
                (ImageView) find(root, R.id.ivBackButton),
                (TextView) find(root, R.id.tvBypassedAppsCount),
                (SearchView) find(root, R.id.svBypassSearch),
                (TextView) find(root, R.id.tvSearchAppsPlaceholder),
                (RecyclerView) find(root, R.id.recyclerViewBypassApps),
                (FrameLayout) find(root, R.id.loadingProgressLayoutApps),
                (ConstraintLayout) find(root, R.id.clEmptyAppsState),
                (TextView) find(root, R.id.tvEmptyAppsTitle),
                (TextView) find(root, R.id.tvEmptyAppsDescription),
                (Button) find(root, R.id.btnSaveExceptions));
    }

    /**
     * Shared lookup for bind, searching root and all its descendants. On a miss the message
     * carries the resource name: for example, a layout without btnSaveExceptions yields a name
     * ending in id/btnSaveExceptions.
     */
    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

/*
 * Binds the main activity layout and checks that every child view it exposes exists. inflate
 * builds the layout with no parent and hands the tree to bind. bind looks up each required child
 * by ID in a fixed order, stops at the first one missing and throws with its name. Only when all
 * nine children are found does it call the private constructor. The root is not looked up but
 * cast, and it doubles as mainContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.divider.MaterialDivider;
import com.mirera.vgep.R;

/**
 * View binding of activity_main: the NavHost, the bottom bar and its parts, the no-internet notice
 * and the enhanced-AI banner.
 */
public final class ActivityMainBinding {
    /**
     * This is the same object as the inflated root; bind passes the cast root for it.
     */
    public final ConstraintLayout mainContainer;
    public final ConstraintLayout contentContainer;
    public final FragmentContainerView navHostFragment;
    public final TextView noInternetTextView;
    public final MaterialDivider bottomDivider;
    public final View bottomBarBackground;
    public final ConstraintLayout bottomNavigationContainer;
    public final BottomNavigationView bottomNavigationView;
    public final LinearLayout enhancedAiBanner;
    public final ImageView closeEnhancedAiBanner;

    private ActivityMainBinding(ConstraintLayout mainContainer, ConstraintLayout contentContainer,
                                FragmentContainerView navHostFragment, TextView noInternetTextView,
                                MaterialDivider bottomDivider, View bottomBarBackground,
                                ConstraintLayout bottomNavigationContainer,
                                BottomNavigationView bottomNavigationView,
                                LinearLayout enhancedAiBanner, ImageView closeEnhancedAiBanner) {
        this.mainContainer = mainContainer;
        this.contentContainer = contentContainer;
        this.navHostFragment = navHostFragment;
        this.noInternetTextView = noInternetTextView;
        this.bottomDivider = bottomDivider;
        this.bottomBarBackground = bottomBarBackground;
        this.bottomNavigationContainer = bottomNavigationContainer;
        this.bottomNavigationView = bottomNavigationView;
        this.enhancedAiBanner = enhancedAiBanner;
        this.closeEnhancedAiBanner = closeEnhancedAiBanner;
    }

    /**
     * Returns mainContainer, so the root and that field are always the same view.
     */
    public ConstraintLayout getRoot() {
        return mainContainer;
    }

    /**
     * Inflating with a null parent leaves the root unattached and without parent-derived layout
     * params; bind then validates the tree.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    /**
     * Checks every required child in order and throws naming the first ID that is missing.
     */
    public static ActivityMainBinding bind(View root) {
        // Holds the ID currently being looked up. When a check breaks out of the labeled block,
        // id_ still names the missing view, and the error message below reads it.
        int id_;
        // Each step sets id_, looks the view up and breaks on null, so the first missing ID wins.
        // For example, if both the divider and the banner were absent, only bottom_divider would
        // be reported.
        missingId: {
            id_ = R.id.content_container;
            ConstraintLayout contentContainer = root.findViewById(id_);
            if (contentContainer == null) break missingId;
            id_ = R.id.nav_host_fragment;
            FragmentContainerView navHost = root.findViewById(id_);
            if (navHost == null) break missingId;
            id_ = R.id.no_internet_text_view;
            TextView noInternet = root.findViewById(id_);
            if (noInternet == null) break missingId;
            id_ = R.id.bottom_divider;
            MaterialDivider divider = root.findViewById(id_);
            if (divider == null) break missingId;
            id_ = R.id.bottom_bar_background;
            View barBackground = root.findViewById(id_);
            if (barBackground == null) break missingId;
            id_ = R.id.bottom_navigation_container;
            ConstraintLayout navContainer = root.findViewById(id_);
            if (navContainer == null) break missingId;
            id_ = R.id.bottom_navigation_view;
            BottomNavigationView navView = root.findViewById(id_);
            if (navView == null) break missingId;
            id_ = R.id.enhanced_ai_banner;
            LinearLayout banner = root.findViewById(id_);
            if (banner == null) break missingId;
            id_ = R.id.iv_close_enhanced_ai_banner;
            ImageView bannerClose = root.findViewById(id_);
            if (bannerClose == null) break missingId;
            // This cast runs only after all child checks pass. It throws ClassCastException if the
            // layout's root is not a ConstraintLayout.
            return new ActivityMainBinding((ConstraintLayout) root, contentContainer, navHost,
                    noInternet, divider, barBackground, navContainer, navView, banner, bannerClose);
        }
        // Reached only through a break, so id_ is the missing ID. getResourceName turns it into
        // the package:type/entry form used in the message.
        String name = root.getResources().getResourceName(id_);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}

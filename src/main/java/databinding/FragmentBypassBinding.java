/*
 * Plain holder of the bypass tab's six views, filled by whoever calls the public constructor. It
 * neither inflates nor looks anything up, and it is not a ViewBinding, so the root is read from
 * rootLayout.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/** Holds the bypass tab's views (fragment_bypass): top bar with title and PRO button, tabs and pager. */
public final class FragmentBypassBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView subscriptionButton;
    public final TabLayout tabLayout;
    public final TextView topAppBarTitle;
    public final ConstraintLayout topBypassBar;
    public final ViewPager2 viewPager;

    /**
     * Arguments are stored as given, nulls included.
     */
    public FragmentBypassBinding(ConstraintLayout rootLayout, ImageView subscriptionButton, TabLayout tabLayout,
            TextView topAppBarTitle, ConstraintLayout topBypassBar, ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.subscriptionButton = subscriptionButton;
        this.tabLayout = tabLayout;
        this.topAppBarTitle = topAppBarTitle;
        this.topBypassBar = topBypassBar;
        this.viewPager = viewPager;
    }
}

/*
 * Immutable holder for a screen's root ConstraintLayout, logo image, tab strip and ViewPager2,
 * with no logic beyond assignment.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class MainPagerBinding {

    public final ImageView logoView;

    public final ConstraintLayout rootLayout;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    /**
     * Arguments arrive as root, logo, tabs, pager, which differs from the field declaration order.
     */
    public MainPagerBinding(ConstraintLayout constraintLayout, ImageView imageView, TabLayout tabLayout, ViewPager2 viewPager2) {
        this.rootLayout = constraintLayout;
        this.logoView = imageView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager2;
    }
}

/*
 * Applies window insets to a RecyclerView for either LanguageSettingsFragment or
 * ProxySettingFragment, choosing the static handler by selector and returning the insets that
 * handler produces.
 */
package com.mirera.vgep.fragment.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.WindowInsetsCompat;

import androidx.core.view.OnApplyWindowInsetsListener;
/**
 * Window insets listeners for {@link LanguageSettingsFragment} and {@link ProxySettingFragment}.
 */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener {

    public final int selector;
    /**
     * The RecyclerView captured at construction, which is separate from the view the insets are
     * dispatched to.
     */
    public final RecyclerView view;

    public WindowInsetsListener(RecyclerView view, int selector) {
        this.selector = selector;
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat adTimerCoroutine) {
        // Both handlers receive this.view, the stored RecyclerView, plus the view and insets
        // passed in; 0 picks LanguageSettingsFragment's handler and any other value
        // ProxySettingFragment's.
        switch (selector) {
            case 0:
                return LanguageSettingsFragment.applyBottomInsets(this.view, view, adTimerCoroutine);
            default:
                return ProxySettingFragment.applyBottomInsetPadding(this.view, view, adTimerCoroutine);
        }
    }
}

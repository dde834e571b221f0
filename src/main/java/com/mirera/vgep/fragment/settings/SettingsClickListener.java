/*
 * Dispatches clicks on SettingsFragment's views to its app-update or rate-us handler, carrying a
 * FragmentManager captured at construction along with the fragment and the clicked view.
 */
package com.mirera.vgep.fragment.settings;

import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Click listeners for {@link SettingsFragment}.
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final int selector;
    public final SettingsFragment fragment;
    /**
     * Captured when the listener is created and passed to both handlers, so they use this manager,
     * not one looked up at click time.
     */
    public final FragmentManager fragmentManager;

    public SettingsClickListener(SettingsFragment fragment, FragmentManager fragmentManager, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onClick(View v) {
        // Selector 0 runs onAppUpdateClick; any other value runs onRateUsClick.
        switch (selector) {
            case 0:
                SettingsFragment.onAppUpdateClick(fragment, fragmentManager, v);
                break;
            default:
                SettingsFragment.onRateUsClick(fragment, fragmentManager, v);
                break;
        }
    }
}

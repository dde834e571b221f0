/*
 * Serves as the SearchView close listener for two fragment types, calling the matching static
 * onSearchClose and returning its boolean to the SearchView.
 */
package com.mirera.vgep.fragment.settings;

import android.widget.SearchView;

import androidx.fragment.app.Fragment;

/**
 * SearchView close listeners for {@link FaqFragment} and {@link ProxySettingFragment}.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {

    public final int selector;
    /**
     * Held as the common Fragment supertype because this class serves both FaqFragment and
     * ProxySettingFragment.
     */
    public final Fragment fragment;

    public SearchCloseListener(Fragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final boolean onClose() {
        // The selector must match the stored fragment's type: 0 needs a FaqFragment and any other
        // value a ProxySettingFragment, or the cast throws ClassCastException.
        switch (selector) {
            case 0:
                return FaqFragment.onSearchClose((FaqFragment) fragment);
            default:
                return ProxySettingFragment.onSearchClose((ProxySettingFragment) fragment);
        }
    }
}

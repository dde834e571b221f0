/*
 * Routes a click to one of three static FaqFragment handlers, choosing by an integer fixed at
 * construction, so a single listener class serves several views of the same fragment.
 */
package com.mirera.vgep.fragment.settings;

import android.view.View;

/**
 * Click listeners for {@link FaqFragment}.
 */
public final class FaqClickListener implements View.OnClickListener {

    public final int selector;
    public final FaqFragment fragment;

    public FaqClickListener(FaqFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Selector 0 runs onSearchClick and 1 runs onSearchOpen; any other value, including
        // negatives, reaches onBackClick.
        switch (selector) {
            case 0:
                FaqFragment.onSearchClick(fragment, v);
                break;
            case 1:
                FaqFragment.onSearchOpen(fragment, v);
                break;
            default:
                FaqFragment.onBackClick(fragment, v);
                break;
        }
    }
}

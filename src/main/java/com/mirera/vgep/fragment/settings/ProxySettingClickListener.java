/*
 * Dispatches clicks on ProxySettingFragment's views to one of four static handlers, chosen by the
 * selector passed at construction, and passes the fragment and clicked view through.
 */
package com.mirera.vgep.fragment.settings;

import android.view.View;

/**
 * Click listeners for {@link ProxySettingFragment}.
 */
public final class ProxySettingClickListener implements View.OnClickListener {

    public final int selector;
    public final ProxySettingFragment fragment;

    public ProxySettingClickListener(ProxySettingFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 0 is back, 1 reloads servers and 2 searches; every other value, including 3, expands the
        // search view, so a new view needs a case added before default.
        switch (selector) {
            case 0:
                ProxySettingFragment.onBackClick(fragment, v);
                break;
            case 1:
                ProxySettingFragment.onReloadServersClick(fragment, v);
                break;
            case 2:
                ProxySettingFragment.onSearchClick(fragment, v);
                break;
            default:
                ProxySettingFragment.expandSearchView(fragment, v);
                break;
        }
    }
}

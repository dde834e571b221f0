/*
 * Routes clicks to ProxyConnectionFragment's static handlers for going back or copying the server
 * address or port, choosing among the three by a selector fixed when the listener is built.
 */
package com.mirera.vgep.fragment.settings;

import android.view.View;

/**
 * Click listeners for {@link ProxyConnectionFragment}.
 */
public final class ProxyConnectionClickListener implements View.OnClickListener {

    public final int selector;
    public final ProxyConnectionFragment fragment;

    public ProxyConnectionClickListener(ProxyConnectionFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 0 navigates back and 1 copies the address; every other selector value copies the port,
        // so a new view needs its own case added before default.
        switch (selector) {
            case 0:
                ProxyConnectionFragment.navigateBack(fragment, v);
                break;
            case 1:
                ProxyConnectionFragment.copyServerAddress(fragment, v);
                break;
            default:
                ProxyConnectionFragment.copyServerPort(fragment, v);
                break;
        }
    }
}

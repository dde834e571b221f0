/*
 * Routes clicks on QrScannerDeviceLinkingFragment's views to its link-device or back handler,
 * depending on the selector fixed when the listener is created.
 */
package com.mirera.vgep.fragment.settings;

import android.view.View;

/**
 * Click listeners for {@link QrScannerDeviceLinkingFragment}.
 */
public final class QrScannerDeviceLinkingClickListener implements View.OnClickListener {

    public final int selector;
    public final QrScannerDeviceLinkingFragment fragment;

    public QrScannerDeviceLinkingClickListener(QrScannerDeviceLinkingFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Only selector 0 links a device; every other value, not just 1, runs onBackClick.
        switch (selector) {
            case 0:
                QrScannerDeviceLinkingFragment.onLinkDeviceClick(fragment, v);
                break;
            default:
                QrScannerDeviceLinkingFragment.onBackClick(fragment, v);
                break;
        }
    }
}

/*
 * Forwards clicks to one of three static QrScannerFragment handlers, the one chosen by the
 * selector stored at construction, so one class covers the back arrow, the scan button and
 * navigate-up.
 */
package com.mirera.vgep.fragment.settings;

import android.view.View;

/**
 * Click listeners for {@link QrScannerFragment}.
 */
public final class QrScannerClickListener implements View.OnClickListener {

    public final int selector;
    public final QrScannerFragment fragment;

    public QrScannerClickListener(QrScannerFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 0 runs onBackArrowClick and 1 runs onScanButtonClick; any other value, such as 2, runs
        // onNavigateUpClick.
        switch (selector) {
            case 0:
                QrScannerFragment.onBackArrowClick(fragment, v);
                break;
            case 1:
                QrScannerFragment.onScanButtonClick(fragment, v);
                break;
            default:
                QrScannerFragment.onNavigateUpClick(fragment, v);
                break;
        }
    }
}

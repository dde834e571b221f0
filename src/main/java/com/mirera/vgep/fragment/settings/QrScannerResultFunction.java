package com.mirera.vgep.fragment.settings;

import kotlin.jvm.functions.Function1;
import androidx.activity.OnBackPressedCallback;
/**
 * Function callbacks for {@link QrScannerFragment}.
 */
public final class QrScannerResultFunction implements Function1 {

    /**
     * Fixed per instance, so it also fixes which argument type invoke expects.
     */
    public final int selector;
    public final QrScannerFragment fragment;

    public QrScannerResultFunction(QrScannerFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Selector 0 expects a String and any other value a OnBackPressedCallback; the wrong type throws
        // ClassCastException.
        switch (selector) {
            case 0:
                return QrScannerFragment.storeBarcodeUuid(fragment, (String) value);
            default:
                return QrScannerFragment.handleBackPressed(fragment, (OnBackPressedCallback) value);
        }
    }
}

/*
 * Declares the component method that sets a QrScannerFragment's injected fields.
 */
package com.mirera.vgep.fragment.settings;

public interface QrScannerFragment_GeneratedInjector {
   void injectQrScannerFragment(QrScannerFragment fragment);
}

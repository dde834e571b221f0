/*
 * Declares the component method that fills a QrScannerDeviceLinkingFragment's injected fields.
 */
package com.mirera.vgep.fragment.settings;

public interface QrScannerDeviceLinkingFragment_GeneratedInjector {
   void injectQrScannerDeviceLinkingFragment(QrScannerDeviceLinkingFragment fragment);
}

// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by the registry):
// only the members the app calls. No ad is ever served: every load reports "failed to load".
package com.google.android.gms.ads.initialization;

/** Told when MobileAds.initialize has finished. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}

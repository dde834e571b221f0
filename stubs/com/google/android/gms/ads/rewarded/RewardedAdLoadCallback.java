// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by the registry):
// only the members the app calls. No ad is ever served: every load reports "failed to load".
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/** Result of RewardedAd.load. */
public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {}
    public void onAdFailedToLoad(LoadAdError error) {}
}

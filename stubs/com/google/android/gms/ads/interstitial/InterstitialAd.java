// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by the registry):
// only the members the app calls. No ad is served (every load reports "no fill") unless a test sets
// fillForTests: then a load gives an ad whose show() reports shown, impression and dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

/** A loaded interstitial. */
public abstract class InterstitialAd {
    /** Set only by tests. */
    public static volatile boolean fillForTests;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fillForTests) {
                callback.onAdLoaded(new Served());
            } else {
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill: ads are not served in this build", "com.google.android.gms.ads"));
            }
        });
    }

    private static final class Served extends InterstitialAd {
        private FullScreenContentCallback callback;

        @Override public ResponseInfo getResponseInfo() { return new ResponseInfo("stand-in"); }
        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }
        /**
         * The activity is ignored and the three events fire synchronously within show(); the real
         * ad opens full-screen and reports dismissal only once the user closes it.
         */
        @Override public void show(Activity activity) {
            if (callback == null) return;
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            callback.onAdDismissedFullScreenContent();
        }
    }

    public abstract ResponseInfo getResponseInfo();
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
    public abstract void show(Activity activity);
}

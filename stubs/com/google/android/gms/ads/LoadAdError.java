// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by the registry):
// only the members the app calls. No ad is ever served: every load reports "failed to load".
package com.google.android.gms.ads;

/** A failed ad load. */
public class LoadAdError extends AdError {
    /** The SDK's "no fill" code: no ad was available for the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * The real constructor also takes a cause and a ResponseInfo; here getResponseInfo() is always
     * null.
     */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The answer every load gets from this stand-in. */
    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill: ads are not served in this build", "com.google.android.gms.ads");
    }

    public ResponseInfo getResponseInfo() { return null; }
}

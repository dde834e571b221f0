// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by the registry):
// only the members the app calls. No ad is ever served: every load reports "failed to load".
package com.google.android.gms.ads;

/** Banner size in dp. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}

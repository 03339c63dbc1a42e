// Stand-in for the AdSize of Google's Mobile Ads SDK, which no registry reached here serves.
// An anchored adaptive banner is as wide as asked, and its height keeps a 320x50 banner's
// proportion, from 50 dp to 90 dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores the context; the SDK reads the screen from it.
        return new AdSize(width, Math.max(50, Math.min(90, width * 50 / 320)));
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}

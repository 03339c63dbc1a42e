// Stand-in for the ironSource SDK's banner size (see IronSource), in dp.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    final int mWidth;
    final int mHeight;
    boolean mAdaptive;

    public ISBannerSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setAdaptive(boolean adaptive) {
        mAdaptive = adaptive;
    }
}

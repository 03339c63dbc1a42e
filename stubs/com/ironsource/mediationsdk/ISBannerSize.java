// Stand-in for the ironSource SDK's banner size (see IronSource), in dp. The stand-in's banner
// draws no ad, so nothing here reads the size.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    /**
     * Stores no size, unlike the SDK.
     */
    public ISBannerSize(int width, int height) {
    }

    public void setAdaptive(boolean adaptive) {
    }
}

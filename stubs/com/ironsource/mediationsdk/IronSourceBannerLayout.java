// Stand-in for the ironSource SDK's banner view (see IronSource): a plain grey box where the
// banner would draw.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    private BannerListener mListener;
    boolean mDestroyed;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setBannerListener(BannerListener listener) {
        mListener = listener;
    }

    void onLoadResult(boolean loaded) {
        if (mDestroyed || mListener == null) return;
        if (loaded) {
            mListener.onBannerAdLoaded();
        } else {
            mListener.onBannerAdLoadFailed(new IronSourceError(606, "No ads to load"));
        }
    }
}

// Stand-in for the ironSource mediation SDK, which no registry reached here serves: it serves no
// real ads and earns nothing. It answers from its own state, on the main looper, as the service
// would: nothing loads before init, nothing shows that is not loaded, a shown ad is used up, and
// each shown ad is one impression (revenue 0) for the impression listeners.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static final String TAG = "IronSource";

    // What the network and the viewer do; only a test sets them.
    public static boolean hasFill = true;
    public static boolean watchToEnd = true;

    private static final List<ImpressionDataListener> sImpressionListeners = new ArrayList<>();
    private static InterstitialListener sInterstitialListener;
    private static RewardedVideoListener sRewardedVideoListener;
    private static boolean sInit;
    private static boolean sInterReady;
    private static boolean sVideoAvailable;

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        sImpressionListeners.add(listener);
    }

    public static void setAdaptersDebug(boolean enabled) {
        Log.i(TAG, "setAdaptersDebug " + enabled);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i(TAG, "init " + appKey + " " + Arrays.toString(adUnits));
        sInit = true;
        // Rewarded videos load by themselves from init on, and again after each show.
        if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) loadRewardedVideo();
    }

    /**
     * This stub only logs the activity, which is the line LifecycleTest counts; the real SDK uses
     * these calls to track the app's lifecycle.
     */
    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    private static void loadRewardedVideo() {
        post(() -> setVideoAvailable(hasFill));
    }

    private static void setVideoAvailable(boolean available) {
        if (sVideoAvailable == available) return;
        sVideoAvailable = available;
        if (sRewardedVideoListener != null) sRewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
    }

    public static boolean isRewardedVideoAvailable() {
        return sVideoAvailable;
    }

    public static void showRewardedVideo() {
        post(() -> {
            RewardedVideoListener listener = sRewardedVideoListener;
            if (!sVideoAvailable) {
                listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
                return;
            }
            setVideoAvailable(false);
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
            reportImpression("rewarded_video");
            if (watchToEnd) {
                listener.onRewardedVideoAdEnded();
                listener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
            }
            listener.onRewardedVideoAdClosed();
            loadRewardedVideo();
        });
    }

    public static void loadInterstitial() {
        Log.i(TAG, "loadInterstitial");
        post(() -> {
            sInterReady = sInit && hasFill;
            if (sInterReady) {
                sInterstitialListener.onInterstitialAdReady();
            } else {
                sInterstitialListener.onInterstitialAdLoadFailed(new IronSourceError(509, "No ads to load"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return sInterReady;
    }

    public static void showInterstitial() {
        post(() -> {
            InterstitialListener listener = sInterstitialListener;
            if (!sInterReady) {
                listener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
                return;
            }
            sInterReady = false;
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            reportImpression("interstitial");
            listener.onInterstitialAdClosed();
        });
    }

    /**
     * The size argument is ignored here, whereas the real SDK makes a banner of the requested
     * size.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "loadBanner");
        post(() -> {
            boolean loaded = sInit && hasFill && !banner.mDestroyed;
            banner.onLoadResult(loaded);
            if (loaded) reportImpression("banner");
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "destroyBanner");
        banner.mDestroyed = true;
    }

    private static void reportImpression(String adUnit) {
        ImpressionData data = new ImpressionData(adUnit, "ironSource", "Default", 0.0);
        for (ImpressionDataListener listener : sImpressionListeners) {
            listener.onImpressionSuccess(data);
        }
    }
}

package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixdaro.ad.AdManager;

import org.json.JSONObject;

/**
 * The base of every ad network adapter: the state that the adapters share, the calls that
 * AdManager hands on to them, and the retry of a failed interstitial.
 */
public abstract class AdBaseAdapter {

    // A failed interstitial is retried at most this many times, this long apart, until one is ready.
    private static final int MAX_TRY_LOAD_INTER = 3;
    /**
     * If each load fails and calls tryLoadInterAds, loads run at 0, 10, 20 and 30 s, then stop.
     */
    private static final long TRY_LOAD_INTER_DELAY_MS = 10 * 1000;

    protected Activity mActivity;
    /**
     * This starts empty so it can be read before setConfig is called. Every field is then an empty
     * string.
     */
    protected ConfigValue mConfigValue = new ConfigValue(null);
    protected boolean isDebug;
    protected boolean isInit;
    protected boolean isRemoveAds;

    protected boolean isVideoReady;
    protected boolean isVideoLoading;
    protected boolean isVideoPlayFinish;
    protected boolean isInterReady;
    protected boolean isInterLoading;
    protected boolean isBannerReady;
    protected boolean isBannerLoading;
    protected boolean isTryShowBanner;

    protected AdManager.AdCallBack adVideoCallBack;
    protected AdManager.AdCallBack adInterCallBack;
    protected AdManager.AdCallBack adBannerCallBack;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This is one Runnable instance, so removeCallbacks can find the one that was posted.
     */
    private final Runnable mTryLoadInterRunnable = this::loadInterAds;
    /**
     * Only finishTryLoadInterAds resets this; a fresh loadInterAds does not.
     */
    private int mTryLoadInterCount;

    /** The adapter's part of the AdManager config, under the key of its adName(). */
    public static class ConfigValue {
        public final String appId;
        public final String videoKey;
        public final String interKey;

        ConfigValue(JSONObject config) {
            // A null config, as for a network missing from the AdManager config, gives empty
            // strings, never null.
            JSONObject value = config == null ? new JSONObject() : config;
            appId = value.optString("appId");
            videoKey = value.optString("videoKey");
            interKey = value.optString("interKey");
        }

        @Override
        public String toString() {
            return "{appId=" + appId + ", videoKey=" + videoKey + ", interKey=" + interKey + "}";
        }
    }

    public void setConfig(JSONObject config, boolean debug) {
        // The value is replaced whole, so a key missing from the new config clears the old value.
        mConfigValue = new ConfigValue(config);
        isDebug = debug;
    }

    public void initAd(Activity activity) {
        mActivity = activity;
    }

    public void setRemoveAds(boolean removeAds) {
        isRemoveAds = removeAds;
    }

    public boolean isInterReady() {
        return isInterReady;
    }

    public boolean isBannerReady() {
        return isBannerReady;
    }

    public abstract boolean isVideoReady();

    public abstract void loadRewardAds();

    public abstract void showVideo(AdManager.AdCallBack callBack);

    public abstract void loadInterAds();

    public abstract void showInter(AdManager.AdCallBack callBack);

    public abstract String adName();

    public abstract boolean isOut();

    // Banners and the activity lifecycle matter only to the adapters that override these.
    public void loadBannerAds() {
    }

    public void showBanner(AdManager.AdCallBack callBack) {
    }

    public void hideBanner() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    // Schedules loadInterAds again on the main looper, unless the retries are used up.
    protected void tryLoadInterAds() {
        // Once three retries have run, failures schedule nothing more until finishTryLoadInterAds
        // resets the count.
        if (mTryLoadInterCount >= MAX_TRY_LOAD_INTER) return;
        mTryLoadInterCount++;
        // A retry that is already waiting is replaced, not doubled, but the count still rises.
        mHandler.removeCallbacks(mTryLoadInterRunnable);
        mHandler.postDelayed(mTryLoadInterRunnable, TRY_LOAD_INTER_DELAY_MS);
    }

    // An interstitial is ready: the pending retry is dropped and the count starts over.
    protected void finishTryLoadInterAds() {
        mTryLoadInterCount = 0;
        mHandler.removeCallbacks(mTryLoadInterRunnable);
    }
}

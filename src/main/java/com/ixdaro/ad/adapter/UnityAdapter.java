/*
 * Connects the Unity Ads SDK to AdManager: the class registers one instance with the manager when
 * it loads, then initializes the SDK and loads and shows reward videos and interstitials through
 * the placement keys in mConfigValue. Progress is kept in inherited flags (isInit, isVideoReady,
 * isVideoLoading, isInterReady, isInterLoading) that the SDK listeners change asynchronously.
 * initAd must run first, because both load methods do nothing until onInitializationComplete sets
 * isInit. Show events are passed on to the AdCallBack the caller supplies, and after a show ends
 * or fails a new load is started for the next show.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.ixdaro.ad.AdManager;

import org.json.JSONObject;

public class UnityAdapter extends AdBaseAdapter {

    /**
     * TAG is both the prefix of every log line and the value adName returns.
     */
    private static final String TAG = "Unity";

    // Registers this adapter with the manager when the class is loaded
    static {
        AdManager.ins().addAdapter(new UnityAdapter());
    }

    @Override
    public void initAd(Activity activity) {
        // The base call comes first; mActivity and mConfigValue, read below, are not declared here
        // and come from the base class.
        super.initAd(activity);
        if(isDebug) Log.i("AdManager", "["+TAG+"] Init Ad - " + mConfigValue.toString());
        // A null or empty appId leaves isInit false, so every later load call returns without
        // doing anything.
        if(null == mConfigValue.appId || mConfigValue.appId.isEmpty()) return;
        // The application context is passed rather than the activity, and isDebug goes in as the
        // SDK's test mode flag.
        UnityAds.initialize(mActivity.getApplicationContext(), mConfigValue.appId, isDebug, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - IUnityAdsInitializationListener] onInitializationComplete");
                // Load calls made before this point are ignored, not queued; the next isVideoReady
                // poll will start the reward load.
                isInit = true;
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - IUnityAdsInitializationListener] onInitializationFailed");
                // No retry is made here, so a failed init leaves both ad types unloadable.
                isInit = false;
            }
        });
    }

    @Override
    public void loadRewardAds() {
        // A load already in flight blocks a second one, so at most one reward load runs at a time.
        if(isInit && !isVideoLoading) {
            if(isDebug) Log.i("AdManager", "["+TAG+"] loadRewardAds");
            // Returning here happens before the flags change, so isVideoLoading stays false.
            if(null == mConfigValue.videoKey || mConfigValue.videoKey.isEmpty()) return;
            // Ready is cleared first so a result from an earlier load is not reported while a new
            // one is pending.
            isVideoReady = false;
            isVideoLoading = true;
            UnityAds.load(mConfigValue.videoKey, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onUnityAdsAdLoaded");
                    isVideoReady = true;
                    // Both listener outcomes clear isVideoLoading; otherwise the guard above would
                    // block every later load.
                    isVideoLoading = false;
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onUnityAdsFailedToLoad : " + placementId + " " + message);
                    isVideoReady = false;
                    isVideoLoading = false;
                }
            });
        }
    }

    @Override
    public boolean isVideoReady() {
        if(isDebug) Log.i("AdManager", "["+TAG+"] isVideoReady:" + isVideoReady);
        // Polling doubles as retry: after a failed load (ready false, loading false) this call
        // starts a load and returns false, and a later call returns true once onUnityAdsAdLoaded
        // has run.
        if(!isVideoReady && !isVideoLoading) {
            loadRewardAds();
        }
        return isVideoReady;
    }

    @Override
    public void showVideo(AdManager.AdCallBack adVideoCallBack) {
        if(isDebug) Log.i("AdManager", "["+TAG+"] showVideo");
        // The listener reads this field, not a captured parameter, so a second showVideo before
        // the first ends sends the first show's remaining events to the newer callback.
        this.adVideoCallBack = adVideoCallBack;
        UnityAds.show(mActivity, mConfigValue.videoKey, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onUnityAdsShowFailure:" + placementId + " " + message);
                // A failed show finishes with Status false, so the caller is not left waiting, and
                // requests a fresh reward ad; the call does nothing if a load is already running or
                // the SDK is not initialized.
                if (UnityAdapter.this.adVideoCallBack != null) {
                    JSONObject results = new JSONObject();
                    try{
                        results.put("Status", false);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    UnityAdapter.this.adVideoCallBack.onFinish(results);
                    // Clearing the field makes any later event of this show skip the caller.
                    UnityAdapter.this.adVideoCallBack = null;
                }
                loadRewardAds();
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onUnityAdsShowStart");
                // Reset at the start so the flag reflects only this show.
                isVideoPlayFinish = false;
                if (UnityAdapter.this.adVideoCallBack != null) {
                    UnityAdapter.this.adVideoCallBack.onStart(new JSONObject());
                }
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onUnityAdsShowClick");
                if (UnityAdapter.this.adVideoCallBack != null) {
                    UnityAdapter.this.adVideoCallBack.onClick(new JSONObject());
                }
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onVideoAdComplete");
                // Status is true only for COMPLETED; a SKIPPED video finishes with Status false.
                isVideoPlayFinish = state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED);
                if (UnityAdapter.this.adVideoCallBack != null) {
                    JSONObject results = new JSONObject();
                    try{
                        results.put("Status", isVideoPlayFinish);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    UnityAdapter.this.adVideoCallBack.onFinish(results);
                    UnityAdapter.this.adVideoCallBack = null;
                }
                // The shown placement is used up, so the next video is loaded for the next show.
                loadRewardAds();
            }
        });
    }

    @Override
    public void loadInterAds() {
        // Interstitial loads also stop when isRemoveAds is set, a check the reward path does not
        // make.
        if(isInit && !isInterLoading && !isRemoveAds) {
            if(isDebug) Log.i("AdManager", "["+TAG+"] loadInterAds");
            // As with the video key, an empty interKey returns before any flag changes.
            if(mConfigValue.interKey == null || mConfigValue.interKey.isEmpty()) return;
            isInterReady = false;
            isInterLoading = true;
            UnityAds.load(mConfigValue.interKey, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    if(isDebug) Log.i("AdManager", "["+TAG+" - InterAd] onUnityAdsReady");
                    isInterReady = true;
                    isInterLoading = false;
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    if(isDebug) Log.i("AdManager", "["+TAG+" - InterAd] onUnityAdsError: " + placementId + " " + message);
                    isInterReady = false;
                    isInterLoading = false;
                }
            });
        }
    }

    @Override
    public void showInter(AdManager.AdCallBack adInterCallBack) {
        if(isDebug) Log.i("AdManager", "["+TAG+"] showInter");
        this.adInterCallBack = adInterCallBack;
        UnityAds.show(mActivity, mConfigValue.interKey, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onVideoAdFailed :" +placementId + " " + message);
                // The caller is finished, and the flags are reset before retrying so the retry is
                // not blocked by a stale loading or ready state.
                if (UnityAdapter.this.adInterCallBack != null) {
                    // Interstitials finish with an empty object and no Status key, unlike videos.
                    UnityAdapter.this.adInterCallBack.onFinish(new JSONObject());
                    UnityAdapter.this.adInterCallBack = null;
                }
                isInterReady = false;
                isInterLoading = false;
                tryLoadInterAds();
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onUnityAdsShowStart");
                if (UnityAdapter.this.adInterCallBack != null) {
                    UnityAdapter.this.adInterCallBack.onStart(new JSONObject());
                }
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onUnityAdsShowClick");
                if (UnityAdapter.this.adInterCallBack != null) {
                    UnityAdapter.this.adInterCallBack.onClick(new JSONObject());
                }
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onUnityAdsShowComplete");
                if (UnityAdapter.this.adInterCallBack != null) {
                    // Finish is sent once per show and the callback dropped, the same as the
                    // failure path.
                    UnityAdapter.this.adInterCallBack.onFinish(new JSONObject());
                    UnityAdapter.this.adInterCallBack = null;
                }
                // The flags are not reset first here, because loadInterAds itself clears
                // isInterReady when it starts a load.
                loadInterAds();
            }
        });
    }

    @Override
    public String adName() {
        // The same string that prefixes this adapter's log lines.
        return TAG;
    }

    @Override
    public boolean isOut() {
        // Always true, whatever the adapter's state.
        return true;
    }
}

package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ixdaro.NativeUtil;
import com.ixdaro.ad.AdManager;
import com.ixdaro.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IronSourceAdapter extends AdBaseAdapter {

    private final static String TAG = "IronSource";

    static
    {
        // Runs once, when the class is first loaded, and registers a single adapter instance with
        // AdManager. Nothing else here creates an instance.
        AdManager.ins().addAdapter(new IronSourceAdapter());
    }

    private IronSourceBannerLayout mBannerAd;
    private AdSize mBannerSize;
    private DisplayMetrics mDisplayMetrics;


    @Override
    public void initAd(Activity activity) {
        super.initAd(activity);

        // Added once, by the first init: an adapter that is inited again (its activity made anew)
        // keeps it, so each impression is reported once.
        if (!isInit) IronSource.addImpressionDataListener(new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                Log.i("AdManager", "[IronSource - InterAd] onImpressionSuccess : ");
                // Revenue is reported to analytics only when impression data is present. The
                // currency is fixed as USD.
                if (impressionData != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ad_platform", "ironSource");//广告平台
                    map.put("ad_source", impressionData.getAdNetwork());//广告源
                    map.put("ad_format", impressionData.getAdUnit());//广告类型banner、插屏、激励视频
                    map.put("ad_unit_name", impressionData.getInstanceName());//广告实例名称
                    map.put("currency", "USD");//广告收入单位，必须是标准货币代码，如USD
                    map.put("value", impressionData.getRevenue());//广告收入金额
                    // Every impression is sent under the "Google" channel as ad_impression,
                    // whatever network served it.
                    AnalyticsManager.ins().reportEvent("Google", "ad_impression", map);
                }
            }
        });

        if(isDebug) {
            Log.i("AdManager", "["+TAG+"] Init Ad - " + mConfigValue.toString());
            // Debug mode also turns on adapter debugging and checks the integration at startup.
            IronSource.setAdaptersDebug(true);
            IntegrationHelper.validateIntegration(activity);
        }

        // Without an app id the method returns before the interstitial and rewarded listeners are
        // set and before IronSource.init. isInit then stays false, so every load method below
        // returns at its guard.
        if (mConfigValue.appId == null || mConfigValue.appId.isEmpty()) {
            return;
        }

        // Controlled Full Screen Ad Interstitial
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             Invoked when the interstitial ad was loaded successfully.
             */
            @Override
            public void onInterstitialAdReady() {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onInterstitialAdReady");
                isInterReady = true;
                isInterLoading = false;
                finishTryLoadInterAds();
            }

            /** Invoked when the interstitial ad failed to load.
                 @param error - An object which represents the reason of load fail.
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onInterstitialAdLoadFailed Code:" + error.getErrorCode() + " Msg:" + error.getErrorMessage());
                isInterReady = false;
                isInterLoading = false;
                // A failed load is handed to tryLoadInterAds to retry. A successful load ends the
                // retry sequence through finishTryLoadInterAds.
                tryLoadInterAds();
            }

            /**
             Invoked when the Interstitial Ad Unit has opened. This is the impression indication.
             */
            @Override
            public void onInterstitialAdOpened() {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onInterstitialAdOpened");
            }

            /**
             * Invoked when the ad is closed and the user is about to return to the application.
             */
            @Override
            public void onInterstitialAdClosed() {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onInterstitialAdClosed");
                // onFinish goes to the caller once, and the callback is then dropped so a later
                // close does not report again.
                if(adInterCallBack != null) {
                    adInterCallBack.onFinish(new JSONObject());
                    adInterCallBack = null;
                }
                // Starts the next interstitial right after closing, so one is ready for the next
                // show.
                loadInterAds();
            }

            /**
             * Invoked before the interstitial ad was opened, and before the InterstitialOpenReportCallback is reported.
             * This callback is not supported by all networks, and we recommend using it only if
             * it's supported by all networks you included in your build.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onInterstitialAdShowSucceeded");
                if(adInterCallBack != null) {
                    adInterCallBack.onStart(new JSONObject());
                }
            }

            /**
             * Invoked when the ad fails to show.
             * @param error - An object which represents the reason of showInterstitial failure.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onInterstitialAdShowFailed : " + error.getErrorMessage());
                // The caller is finished as on a close, and the ad that failed is retried as after a
                // failed load.
                if(adInterCallBack != null) {
                    adInterCallBack.onFinish(new JSONObject());
                    adInterCallBack = null;
                }
                isInterReady = false;
                tryLoadInterAds();
            }

            /**
             * Invoked when end user clicked on the interstitial ad.
             */
            @Override
            public void onInterstitialAdClicked() {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onInterstitialAdClicked");
                if (adInterCallBack != null) {
                    adInterCallBack.onClick(new JSONObject());
                }
            }
        });

        IronSource.setRewardedVideoListener(new RewardedVideoListener() {

            /**
             Invoked when the RewardedVideo ad view has opened.
             Your AdActivity will be in charge of allowing the Reward Callback to come through.           */
            @Override
            public void onRewardedVideoAdOpened() {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAdOpened");
                // Reset on every open, so the reward flag reflects only the current viewing.
                isVideoPlayFinish = false;
                if(adVideoCallBack != null) {
                    adVideoCallBack.onStart(new JSONObject());
                }
            }

            /**
             Invoked when the RewardedVideo ad view is about to be closed.
             Your activity will now regain its focus.
             * 播放结束再关闭此回调才为true
             */
            @Override
            public void onRewardedVideoAdClosed() {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAdClosed");
                if(adVideoCallBack != null) {
                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        // Status is true only if onRewardedVideoAdRewarded fired between open and
                        // close. Closing early reports false.
                        jsonObject.put("Status", isVideoPlayFinish);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    adVideoCallBack.onFinish(jsonObject);
                    // The callback is cleared so the result is delivered once per show. A later
                    // show must supply a new callback.
                    adVideoCallBack = null;
                }
                loadRewardAds();
            }

            /** Invoked when there is a change in the ad availability status.
             @param - available - value will change to true when rewarded videos are *available.
             You can then show the video by calling showRewardedVideo().
             Value will change to false when no videos are available.
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAvailabilityChanged : " + available);
                // The SDK reports availability changes itself, and this is where isVideoReady
                // follows them.
                isVideoReady = available;
                isVideoLoading = false;
            }

            /**
             Invoked when the user starts watching the video.
             */
            @Override
            public void onRewardedVideoAdStarted() {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAdStarted");
            }

            /**
             Invoked when the user stops watching the video.
             */
            @Override
            public void onRewardedVideoAdEnded() {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAdEnded");
            }


            /**
             The Rewarded Video ad view has successfully shown and the user has earned the reward.
             Note that onRewardedVideoAdClosed override also provides you with a Callback once the user has finished watching the video.
             Mediation Network Ad *success watching the video.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAdRewarded : " + placement);
                isVideoPlayFinish = true;
            }

            /**
             The Rewarded Video failed to show.
             @param error - Reason for failure.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAdShowFailed : " + error.getErrorMessage());
                // The caller is finished with Status false: no video was watched.
                if(adVideoCallBack != null) {
                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        jsonObject.put("Status", false);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    adVideoCallBack.onFinish(jsonObject);
                    adVideoCallBack = null;
                }
            }

            /**
             Invoked when end user clicked on the RewardedVideo ad
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                if(isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAdClicked : " + placement);
                if (adVideoCallBack != null) {
                    adVideoCallBack.onClick(new JSONObject());
                }
            }
        });

        // The listeners are registered above before init, so callbacks fired during or soon after
        // initialization already have a receiver. isInit is set only after init has been called.
        IronSource.init(mActivity, mConfigValue.appId, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
        isInit = true;
    }

    @Override
    public void showBanner(AdManager.AdCallBack callBack) {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showBanner");

        isTryShowBanner = true;
        adBannerCallBack = callBack;

        if (mBannerAd != null) {
            // A view can have only one parent, so any earlier attachment is removed before
            // addContentView. Repeated showBanner calls therefore move the banner instead of
            // failing.
            NativeUtil.removeSelfFromParent(mBannerAd);

            // mBannerSize is in dp and is converted to pixels with density. For example, a
            // 50 dp banner at a density of 2.0 gives 100 px. The width stays MATCH_PARENT, and only
            // the height comes from the ad size.
            int height = (int) (mBannerSize.getHeight() * mDisplayMetrics.density);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mActivity.addContentView(mBannerAd, param);

            mBannerAd.setVisibility(View.VISIBLE);

            if (adBannerCallBack != null) {
                adBannerCallBack.onStart(new JSONObject());
            }
        } else {
            loadBannerAds();
        }
    }

    @Override
    public void hideBanner() {
        if(isDebug) Log.i("AdManager", "[" + TAG + "] hideBanner");

        isTryShowBanner = false;

        // Acts only on a banner that is currently visible, so repeated hide calls neither send
        // onFinish twice nor start extra loads. After hiding, a fresh banner is requested for the
        // next show.
        if (mBannerAd != null && mBannerAd.getVisibility() == View.VISIBLE) {
            NativeUtil.removeSelfFromParent(mBannerAd);
            mBannerAd.setVisibility(View.GONE);

            if (adBannerCallBack != null) {
                adBannerCallBack.onFinish(new JSONObject());
                adBannerCallBack = null;
            }

            loadBannerAds();
        }
    }

    @Override
    public void showInter(AdManager.AdCallBack callBack) {
        if(isDebug) Log.i("AdManager", "[" + TAG + "] showInter");

        adInterCallBack = callBack;
        // If nothing is ready, the callback is stored but not invoked, and a load is started
        // instead.
        if (IronSource.isInterstitialReady()){
            IronSource.showInterstitial();
        }else{
            loadInterAds();
        }
    }

    @Override
    public boolean isVideoReady() {
        // Reads availability from the SDK rather than trusting the cached flag, and starts a load
        // when nothing is available.
        isVideoReady = IronSource.isRewardedVideoAvailable();
        if(isDebug) Log.i("AdManager", "[" + TAG + "] isVideoReady:" + isVideoReady);

        if(!isVideoReady && !isVideoLoading) {
            loadRewardAds();
        }

        return isVideoReady;
    }

    @Override
    public void showVideo(AdManager.AdCallBack callBack) {
        if(isDebug) Log.i("AdManager", "[" + TAG + "] showVideo");

        adVideoCallBack = callBack;
        if (IronSource.isRewardedVideoAvailable()){
            IronSource.showRewardedVideo();
        }else{
            loadRewardAds();
        }
    }

    @Override
    public void onResume() {
        if(isDebug) Log.i("AdManager", "[" + TAG + "] onResume");

        // Forwards the activity lifecycle to the SDK, which relies on resume and pause
        // notifications.
        IronSource.onResume(mActivity);
    }

    @Override
    public void onPause() {
        if(isDebug) Log.i("AdManager", "[" + TAG + "] onPause");

        IronSource.onPause(mActivity);
    }

    @Override
    public void onDestroy() {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] onDestroy");

        if (mBannerAd != null) {
            // Releases the banner when the activity is destroyed. The field itself is not cleared.
            IronSource.destroyBanner(mBannerAd);
        }
    }

    @Override
    public void loadBannerAds() {
        // Skips loading before init, while a load is in flight, or when ads are removed.
        if (!isInit || isBannerLoading || isRemoveAds) {
            return;
        }

        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadBannerAds");

        // Only one banner layout is held at a time. The old one is destroyed before a new one is
        // created for the current screen size.
        if (mBannerAd != null) {
            IronSource.destroyBanner(mBannerAd);
            mBannerAd = null;
        }

        mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        // Converts the screen width to dp for the adaptive size request. For example, 1080 px /
        // 2.625 density = 411 dp.
        int adWidth = (int) (mDisplayMetrics.widthPixels / mDisplayMetrics.density);
        mBannerSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);

        // The IronSource banner copies the width and height of the anchored adaptive AdMob size.
        // mBannerSize and mDisplayMetrics are kept for later use by showBanner.
        ISBannerSize finalSize = new ISBannerSize(mBannerSize.getWidth(), mBannerSize.getHeight());
        finalSize.setAdaptive(true);
        mBannerAd = IronSource.createBanner(mActivity, finalSize);
        // Not shown until showBanner adds it, so a show asked for while loading happens on load.
        mBannerAd.setVisibility(View.GONE);

        mBannerAd.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onBannerAdLoaded");
                isBannerReady = true;
                isBannerLoading = false;
                // A load that finishes while a show is still wanted displays the banner with the
                // stored callback. The visibility check keeps an already visible banner from being
                // re-added.
                if (isTryShowBanner && mBannerAd.getVisibility() != View.VISIBLE) {
                    showBanner(adBannerCallBack);
                }
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onBannerAdLoadFailed Code:" + error.getErrorCode() + " Msg:" + error.getErrorMessage());
                isBannerReady = false;
                isBannerLoading = false;
            }

            @Override
            public void onBannerAdClicked() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onAdClicked");
                if (adBannerCallBack != null) {
                    adBannerCallBack.onClick(new JSONObject());
                }
            }

            @Override
            public void onBannerAdScreenPresented() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onBannerAdScreenPresented");
            }

            @Override
            public void onBannerAdScreenDismissed() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onBannerAdScreenDismissed");
            }

            @Override
            public void onBannerAdLeftApplication() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onBannerAdLeftApplication");
            }
        });

        // The flags are set before loadBanner, so calls made while the request is in flight return
        // early at the guard.
        isBannerReady = false;
        isBannerLoading = true;
        IronSource.loadBanner(mBannerAd);
    }

    @Override
    public void loadInterAds() {
        if (!isInit || isInterLoading || isRemoveAds) {
            return;
        }

        if(isDebug) Log.i("AdManager", "[" + TAG + "] loadInterAds");

        isInterLoading = true;
        isInterReady = false;

        IronSource.loadInterstitial();
    }

    @Override
    public void loadRewardAds() {
        // Unlike the banner and interstitial loads, this guard does not check isRemoveAds.
        if(!isInit ||  isVideoLoading) {
            return;
        }

        if(isDebug) Log.i("AdManager", "[" + TAG + "] loadRewardAds");

        // No load request is made here. The flag is only refreshed from the SDK, and
        // onRewardedVideoAvailabilityChanged updates it later.
        isVideoReady = IronSource.isRewardedVideoAvailable();

        isVideoLoading = false;
    }

    @Override
    public String adName() {
        return TAG;
    }

    @Override
    public boolean isOut() {
        return true;
    }
}

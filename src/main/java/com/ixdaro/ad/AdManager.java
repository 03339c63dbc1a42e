package com.ixdaro.ad;

import android.app.Activity;
import android.util.Log;

import com.ixdaro.ad.adapter.AdBaseAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The game's one entry to the ads. Each adapter registers itself here when its class is loaded;
 * every call is handed on to the adapters.
 */
public class AdManager {

    private static final String TAG = "AdManager";

    private static AdManager sInstance;

    /**
     * Kept in the order the adapter classes were first loaded, which is the key order of the first
     * config that named them. firstReady falls back to the first one.
     */
    private final List<AdBaseAdapter> mAdapters = new ArrayList<>();

    public interface AdCallBack {
        void onStart(JSONObject result);

        void onClick(JSONObject result);

        void onFinish(JSONObject result);
    }

    public static AdManager ins() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    /**
     * Each adapter's static block calls this, so it runs once per adapter per process. Nothing
     * here drops a duplicate.
     */
    public void addAdapter(AdBaseAdapter adapter) {
        mAdapters.add(adapter);
    }

    /**
     * Loads the adapter of each network in the config, e.g. {"debug": true, "Unity": {"appId": "...",
     * "videoKey": "...", "interKey": "..."}}, by class name, then initialises every adapter.
     */
    public void init(Activity activity, JSONObject config) {
        boolean isDebug = config.optBoolean("debug");
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // Only keys whose value is an object name a network, so "debug" and other plain values
            // are passed over.
            if (!(config.opt(name) instanceof JSONObject)) continue;
            try {
                // Loading the class runs its static block, which registers it, once.
                Class.forName("com.ixdaro.ad.adapter." + name + "Adapter");
            } catch (ClassNotFoundException e) {
                // A network with no adapter class is only logged, and init carries on.
                Log.i(TAG, "No adapter for " + name);
            }
        }
        // Every registered adapter is set up again on each init, even one missing from this
        // config. That adapter then gets an empty ConfigValue.
        for (AdBaseAdapter adapter : mAdapters) {
            adapter.setConfig(config.optJSONObject(adapter.adName()), isDebug);
            adapter.initAd(activity);
        }
    }

    // Polls every adapter, which also starts a load on each one that has no video ready.
    public boolean isVideoReady() {
        boolean isReady = false;
        for (AdBaseAdapter adapter : mAdapters) {
            // This uses |= rather than ||, so every adapter is asked, and can start its load, even
            // after one is ready.
            isReady |= adapter.isVideoReady();
        }
        return isReady;
    }

    // A show goes to the first adapter with that kind of ad ready, else to the first adapter,
    // whose own code then loads one.
    private AdBaseAdapter firstReady(Predicate<AdBaseAdapter> isReady) {
        for (AdBaseAdapter adapter : mAdapters) {
            if (isReady.test(adapter)) return adapter;
        }
        // With no adapters this gives null, and the shows below then do nothing: no callback ever
        // fires.
        return mAdapters.isEmpty() ? null : mAdapters.get(0);
    }

    public void showVideo(AdCallBack callBack) {
        AdBaseAdapter adapter = firstReady(AdBaseAdapter::isVideoReady);
        if (adapter != null) adapter.showVideo(callBack);
    }

    public void loadInterAds() {
        mAdapters.forEach(AdBaseAdapter::loadInterAds);
    }

    public void showInter(AdCallBack callBack) {
        AdBaseAdapter adapter = firstReady(AdBaseAdapter::isInterReady);
        if (adapter != null) adapter.showInter(callBack);
    }

    public void showBanner(AdCallBack callBack) {
        AdBaseAdapter adapter = firstReady(AdBaseAdapter::isBannerReady);
        if (adapter != null) adapter.showBanner(callBack);
    }

    public void hideBanner() {
        mAdapters.forEach(AdBaseAdapter::hideBanner);
    }

    public void setRemoveAds(boolean removeAds) {
        mAdapters.forEach(adapter -> adapter.setRemoveAds(removeAds));
    }

    public void onResume() {
        mAdapters.forEach(AdBaseAdapter::onResume);
    }

    public void onPause() {
        mAdapters.forEach(AdBaseAdapter::onPause);
    }

    public void onDestroy() {
        mAdapters.forEach(AdBaseAdapter::onDestroy);
    }
}

package com.ixdaro.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerStartTest {

    static long countLogs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    @Test
    public void initLoadsEachNamedAdapterOnceAndInitialisesItFromTheConfig() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject config = new JSONObject("{\"debug\": true, \"IronSource\": {\"appId\": \"iron-app\"},"
                + " \"Unity\": {\"appId\": \"\", \"videoKey\": \"video\"}, \"Nobody\": {\"appId\": \"x\"}}");

        AdManager.ins().init(activity, config);
        AdManager.ins().init(activity, config);
        shadowOf(getMainLooper()).idle();

        // One copy of each adapter, initialised once per init, in debug mode.
        assertEquals(2, countLogs("IronSource", "init iron-app"));
        assertEquals(2, countLogs("AdManager", "[Unity] Init Ad"));
        assertEquals(2, countLogs("AdManager", "[IronSource] Init Ad"));
        // Unity, with no appId, is not initialised and loads nothing.
        assertTrue(AdManager.ins().isVideoReady());
        shadowOf(getMainLooper()).idle();
        assertEquals(0, countLogs("UnityAds", "initialize"));
        assertEquals(0, countLogs("UnityAds", "load"));

        // Given its appId, Unity is initialised and loads; out of debug mode it logs nothing.
        config.getJSONObject("Unity").put("appId", "unity-app");
        config.put("debug", false);
        AdManager.ins().init(activity, config);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, countLogs("UnityAds", "initialize unity-app"));
        assertEquals(2, countLogs("AdManager", "[Unity] Init Ad"));
        AdManager.ins().isVideoReady();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, countLogs("UnityAds", "load video"));
    }
}

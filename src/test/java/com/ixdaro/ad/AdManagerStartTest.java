package com.ixdaro.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdManagerStartTest extends AdTestBase {

    @Test
    public void initLoadsEachNamedAdapterOnceAndInitialisesItFromTheConfig() throws Exception {
        // "Nobody" has no adapter class, so it is only logged.
        String config = "{\"debug\": true, \"IronSource\": {\"appId\": \"iron-app\"},"
                + " \"Unity\": {\"appId\": \"\", \"videoKey\": \"video\"}, \"Nobody\": {\"appId\": \"x\"}}";
        init(config);
        // A second init must not register the adapters again. Otherwise the counts below would be
        // four, not two.
        init(config);

        // One copy of each adapter, initialised once per init, in debug mode.
        assertEquals(2, countLogs("IronSource", "init iron-app"));
        assertEquals(2, countLogs("AdManager", "[Unity] Init Ad"));
        assertEquals(2, countLogs("AdManager", "[IronSource] Init Ad"));
        // Unity, with no appId, is not initialised and loads nothing.
        assertTrue(AdManager.ins().isVideoReady());
        AdManager.ins().loadInterAds();
        idle();
        assertEquals(0, countLogs("UnityAds", "initialize"));
        assertEquals(0, countLogs("UnityAds", "load"));

        // Given its appId, Unity is initialised and loads; out of debug mode it logs nothing.
        // With no videoKey it loads no video.
        init("{\"IronSource\": {\"appId\": \"iron-app\"}, \"Unity\": {\"appId\": \"unity-app\", \"interKey\": \"inter\"}}");
        assertEquals(1, countLogs("UnityAds", "initialize unity-app"));
        // Both were logged by the debug inits above. This init is not in debug mode and adds none.
        assertEquals(2, countLogs("AdManager", "[Unity] Init Ad"));
        AdManager.ins().isVideoReady();
        AdManager.ins().loadInterAds();
        idle();
        // "load" also matches "load inter", so this one load is the interstitial. No video was
        // loaded.
        assertEquals(1, countLogs("UnityAds", "load"));
        assertEquals(1, countLogs("UnityAds", "load inter"));
    }
}

package com.ixdaro.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

import org.json.JSONObject;
import org.junit.Test;

public class RewardVideoTest extends AdTestBase {

    private static final String CONFIG = "{\"IronSource\": {\"appId\": \"iron-app\"},"
            + " \"Unity\": {\"appId\": \"unity-app\", \"videoKey\": \"video\", \"interKey\": \"inter\"}}";

    // Starts with an ironSource video ready, whatever an earlier test left.
    private void initWith(boolean watchToEnd) throws Exception {
        // The stubs' static fields keep their values between tests in this class, so each one is
        // set anew.
        IronSource.hasFill = true;
        IronSource.watchToEnd = watchToEnd;
        UnityAds.watchToEnd = watchToEnd;
        init(CONFIG);
        assertTrue(AdManager.ins().isVideoReady());
    }

    // ironSource comes first in the config; once it has no fill, the videos come from Unity.
    private void assertTwoOnEachNetwork(String finish) {
        Recorder first = show(AdManager::showVideo);
        assertEquals(asList("start", finish), first.events);
        IronSource.hasFill = false;
        // Still ironSource: its reload after the first show ran while it still had fill.
        assertEquals(asList("start", finish), show(AdManager::showVideo).events);

        // This poll makes Unity start a video load, and the idle lets that load land.
        AdManager.ins().isVideoReady();
        idle();
        // Now true from Unity alone.
        assertTrue(AdManager.ins().isVideoReady());
        assertEquals(asList("start", finish), show(AdManager::showVideo).events);
        // This one also comes from Unity, which reloaded after the third show.
        assertEquals(asList("start", finish), show(AdManager::showVideo).events);
        assertEquals(asList("start", finish), first.events);
    }

    @Test
    public void twoVideosInARowEachStartThenFinishWithStatusTrue() throws Exception {
        initWith(true);
        assertTwoOnEachNetwork("finish {\"Status\":true}");
    }

    @Test
    public void aVideoClosedBeforeItsEndFinishesWithStatusFalse() throws Exception {
        initWith(false);
        assertTwoOnEachNetwork("finish {\"Status\":false}");
    }

    @Test
    public void aVideoThatFailsToShowFinishesWithStatusFalse() throws Exception {
        initWith(true);
        // Made again, the activity inits the ads as ironSource runs out of fill: its video is gone by the show.
        IronSource.hasFill = false;
        AdManager.ins().init(activity, new JSONObject(CONFIG));
        // The init's posted reload runs first, so the show finds no video and finishes with Status
        // false.
        assertEquals(asList("finish {\"Status\":false}"), show(AdManager::showVideo).events);
    }
}

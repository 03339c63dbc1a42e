/*
 * Checks the order of interstitial events and which network serves them: shows come from
 * ironSource while it has fill and from Unity once it runs out. A preloaded ad that disappears
 * before its show still ends with finish.
 */
package com.ixdaro.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;

public class InterstitialTest extends AdTestBase {

    @Test
    public void aPreloadedInterstitialStartsThenFinishesAndTheNextIsLoaded() throws Exception {
        init("{\"IronSource\": {\"appId\": \"iron-app\"}, \"Unity\": {\"appId\": \"unity-app\", \"interKey\": \"inter\"}}");
        AdManager.ins().loadInterAds();
        idle();

        Recorder first = show(AdManager::showInter);
        assertEquals(asList("start", "finish {}"), first.events);
        // One load from the preload plus one from the reload that the test expects after the show.
        assertEquals(2, countLogs("IronSource", "loadInterstitial"));
        assertTrue(IronSource.isInterstitialReady());

        // ironSource comes first in the config; once it has no fill, the interstitials come from Unity.
        IronSource.hasFill = false;
        // ironSource is still ready from that reload, so it serves this show; hasFill only matters
        // to later loads, so the reload after this show fails.
        assertEquals(asList("start", "finish {}"), show(AdManager::showInter).events);
        assertFalse(IronSource.isInterstitialReady());
        assertEquals(asList("start", "finish {}"), show(AdManager::showInter).events);
        assertEquals(2, countLogs("UnityAds", "load inter"));
        assertEquals(asList("start", "finish {}"), show(AdManager::showInter).events);
        // Each show reports to its own Recorder, so the first one gets nothing from the later
        // shows.
        assertEquals(asList("start", "finish {}"), first.events);

        // Preloaded again just before a show, ironSource loses its fill: the show fails, and still finishes.
        IronSource.hasFill = true;
        AdManager.ins().loadInterAds();
        idle();
        IronSource.hasFill = false;
        AdManager.ins().loadInterAds();
        // The load queued just above is not drained, so it runs first during show's idle and
        // clears the stub's ready flag; AdManager had already picked ironSource by its ready flag,
        // so the stub reports a show failure and only "finish {}" is recorded.
        assertEquals(asList("finish {}"), show(AdManager::showInter).events);
    }
}

/*
 * With remove-ads on, no interstitial or banner is loaded or shown on either network, but a
 * rewarded video still plays to its end.
 */
package com.ixdaro.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RemoveAdsTest extends AdTestBase {

    @Test
    public void afterRemoveAdsNoInterstitialOrBannerLoadsButAVideoStillShows() throws Exception {
        init("{\"IronSource\": {\"appId\": \"iron-app\"},"
                + " \"Unity\": {\"appId\": \"unity-app\", \"videoKey\": \"video\", \"interKey\": \"inter\"}}");
        AdManager.ins().setRemoveAds(true);

        AdManager.ins().loadInterAds();
        AdManager.ins().showInter(new Recorder());
        AdManager.ins().showBanner(new Recorder());
        // One drain after all three calls, so any load they had posted would have run and been
        // logged by the time of the counts.
        idle();
        assertEquals(0, countLogs("IronSource", "loadInterstitial"));
        assertEquals(0, countLogs("IronSource", "loadBanner"));
        assertEquals(0, countLogs("UnityAds", "load inter"));

        assertEquals(asList("start", "finish {\"Status\":true}"), show(AdManager::showVideo).events);
    }
}

package com.ixdaro.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

public class ShowFailureTest extends AdTestBase {

    @Test
    public void aUnityShowWithNothingLoadedStillFinishes() throws Exception {
        // Unity comes first in the config, and neither network has an ad, so the shows go to Unity.
        IronSource.hasFill = false;
        UnityAds.hasFill = false;
        // Both hasFill flags are set before init, since the stubs read them when their posted
        // loads run.
        init("{\"Unity\": {\"appId\": \"unity-app\", \"videoKey\": \"video\", \"interKey\": \"inter\"},"
                + " \"IronSource\": {\"appId\": \"iron-app\"}}");

        // A failed show gives only "finish", never "start". A video reports Status false, and an
        // interstitial an empty object.
        assertEquals(asList("finish {\"Status\":false}"), show(AdManager::showVideo).events);
        assertEquals(asList("finish {}"), show(AdManager::showInter).events);
    }
}

/*
 * Checks that each ironSource impression reaches the analytics stub exactly once, as a Firebase
 * ad_impression event with its params, even after the ads are initialised twice.
 */
package com.ixdaro.analytics;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;

import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.AdTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsManagerTest extends AdTestBase {

    @Test
    public void everyIronSourceImpressionReachesFirebaseAsAnAdImpression() throws Exception {
        // Made again (turned, say), the activity inits the ads once more.
        init("{\"IronSource\": {\"appId\": \"iron-app\"}}");
        // After this second init, the expected list still has exactly one event per shown ad, so
        // impressions must not be forwarded twice.
        init("{\"IronSource\": {\"appId\": \"iron-app\"}}");
        AnalyticsManager.ins().init(activity);

        show(AdManager::showVideo);
        AdManager.ins().loadInterAds();
        idle();
        show(AdManager::showInter);

        // The params appear in key order because the FirebaseAnalytics stub sorts them; value is
        // 0.0 because the stub reports revenue 0, which AnalyticsManager passes on as a double.
        String params = " ad_platform=ironSource ad_source=ironSource ad_unit_name=Default currency=USD value=0.0";
        assertEquals(asList("logEvent ad_impression ad_format=rewarded_video" + params,
                        "logEvent ad_impression ad_format=interstitial" + params),
                ShadowLog.getLogsForTag("FA").stream().map(item -> item.msg).collect(toList()));
    }
}

/*
 * Checks that resume and pause reach the ironSource SDK with the game's activity, and that
 * onDestroy destroys a banner that is showing.
 */
package com.ixdaro.ad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LifecycleTest extends AdTestBase {

    @Test
    public void theActivityLifecycleReachesTheSdkAndOnDestroyDestroysTheBanner() throws Exception {
        init("{\"IronSource\": {\"appId\": \"iron-app\"}}");
        show(AdManager::showBanner);

        AdManager.ins().onResume();
        AdManager.ins().onPause();
        AdManager.ins().onDestroy();
        // The activity's toString is part of the log text, so the count matches only the activity
        // built in this test.
        assertEquals(1, countLogs("IronSource", "onResume " + activity));
        assertEquals(1, countLogs("IronSource", "onPause " + activity));
        assertEquals(1, countLogs("IronSource", "destroyBanner"));
    }
}

/*
 * Traces the bounded retry of a failed ironSource interstitial on the looper's clock, and checks
 * that a load which ends ready resets the count and cancels a retry that is still waiting.
 */
package com.ixdaro.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;

import java.time.Duration;

public class InterstitialRetryTest extends AdTestBase {

    private static long loadsAfter(int seconds) {
        // Moves the paused main looper's clock forward, running any retries that fall due in that
        // span.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return countLogs("IronSource", "loadInterstitial");
    }

    private static void loadInterAds(boolean hasFill) {
        // hasFill is read when the posted load task runs, so the idle that follows sees the value
        // set here.
        IronSource.hasFill = hasFill;
        AdManager.ins().loadInterAds();
        idle();
    }

    @Test
    public void aFailedLoadIsRetriedUpToTheBoundAndAReadyOneEndsTheRetries() throws Exception {
        init("{\"IronSource\": {\"appId\": \"iron-app\"}}");
        loadInterAds(false);
        assertEquals(1, loadsAfter(0));
        assertEquals(2, loadsAfter(10));
        // The retry at 10 s fails and schedules the next, so 20 s more runs two more, at 20 s and
        // 30 s: 4 loads in all, three of them retries, which is the limit, so the next 60 s add
        // none.
        assertEquals(4, loadsAfter(20));
        assertEquals(4, loadsAfter(60));

        // A ready one starts the count over, and drops a retry still waiting.
        loadInterAds(true);
        loadInterAds(false);
        // The ready load starts the count over; the failed load that follows makes 6, and its
        // first retry at 10 s makes 7 and schedules another.
        assertEquals(7, loadsAfter(10));
        loadInterAds(true);
        // This ready load makes 8 and drops the retry still waiting, so 60 s later the count is
        // still 8.
        assertEquals(8, loadsAfter(60));
    }
}

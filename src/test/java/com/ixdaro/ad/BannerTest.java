/*
 * Checks a banner from end to end with both networks configured. showBanner places an ironSource
 * banner at the bottom of the activity's content view. Two calls to hideBanner remove it and
 * report finish only once. A later show puts it back.
 */
package com.ixdaro.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class BannerTest extends AdTestBase {

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void showBannerPutsItAtTheBottomAndHideBannerTakesItOffOnce() throws Exception {
        init("{\"IronSource\": {\"appId\": \"iron-app\"}, \"Unity\": {\"appId\": \"unity-app\"}}");
        ViewGroup content = activity.findViewById(android.R.id.content);

        // Asked for before any banner has loaded, it is shown once loaded.
        Recorder first = show(AdManager::showBanner);
        // Only "start" is recorded here; the banner's finish arrives when it is hidden.
        assertEquals(asList("start"), first.events);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof IronSourceBannerLayout);
        // android.R.id.content is a FrameLayout, hence the cast; 411 * 50 / 320 is 64 after
        // integer division, which lies within the AdSize stub's 50 to 90 dp, and 64 dp at density
        // 3 is 192 px.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
        // 411 dp wide gives a 64 dp high adaptive banner, at a density of 3.
        assertEquals(192, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);

        AdManager.ins().hideBanner();
        // The second hide must change nothing: the test still expects a single "finish" and an
        // empty content view.
        AdManager.ins().hideBanner();
        idle();
        assertEquals(0, content.getChildCount());
        assertEquals(asList("start", "finish {}"), first.events);
        assertEquals(2, countLogs("IronSource", "loadBanner"));

        // The test expects a banner shown after a hide to appear again at once and report "start".
        assertEquals(asList("start"), show(AdManager::showBanner).events);
        assertEquals(1, content.getChildCount());
    }
}

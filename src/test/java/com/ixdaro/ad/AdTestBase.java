/*
 * Runs every ad test under Robolectric against the AdManager singleton, which lives for the whole
 * process, so each init in a test adds to the state left by the ones before it. init builds an
 * activity, passes it the JSON config and then drains the main looper so the SDK callbacks it
 * posted have run. show does the same for one show call, using a new Recorder. countLogs reads
 * what the SDK stubs wrote to ShadowLog.
 */
package com.ixdaro.ad;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

// Each test class runs in a JVM of its own (see pom.xml), as adapters register once per process.
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    protected Activity activity;

    protected void init(String config) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.ins().init(activity, new JSONObject(config));
        // Without this drain the loads posted by the SDK stubs have not run yet, so no ad would be
        // ready when init returns.
        idle();
    }

    protected static void idle() {
        // idle runs only the tasks that are due now; a delayed task such as the 10 s interstitial
        // retry waits until the clock moves (see InterstitialRetryTest).
        shadowOf(getMainLooper()).idle();
    }

    protected static Recorder show(BiConsumer<AdManager, AdManager.AdCallBack> show) {
        Recorder recorder = new Recorder();
        show.accept(AdManager.ins(), recorder);
        idle();
        return recorder;
    }

    protected static long countLogs(String tag, String text) {
        // Matches by substring, so countLogs("UnityAds", "load") also counts every "load inter"
        // line.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    // Writes down what a show reports, in order.
    public static class Recorder implements AdManager.AdCallBack {
        public final List<String> events = new ArrayList<>();

        @Override
        public void onStart(JSONObject result) {
            events.add("start");
        }

        @Override
        public void onClick(JSONObject result) {
            events.add("click");
        }

        @Override
        public void onFinish(JSONObject result) {
            // Records the result as its JSON text, e.g. "finish {}" for an empty object or "finish
            // {\"Status\":true}" for a rewarded video.
            events.add("finish " + result);
        }
    }
}

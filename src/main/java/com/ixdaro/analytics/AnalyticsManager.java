package com.ixdaro.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Hands the game's analytics events to their channel. The "Google" channel is Google Analytics
 * for Firebase.
 */
public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";

    private static AnalyticsManager sInstance;

    private Context mContext;

    public static AnalyticsManager ins() {
        if (sInstance == null) {
            sInstance = new AnalyticsManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context outlives any activity, so keeping it holds no activity in
        // memory.
        mContext = context.getApplicationContext();
    }

    public void reportEvent(String channel, String eventName, Map<String, Object> params) {
        if (!"Google".equals(channel)) {
            Log.i(TAG, "reportEvent: unknown channel " + channel);
            return;
        }
        // Numbers, such as the revenue, go as doubles and everything else as strings.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            // Any Number becomes a double, so 3 goes as 3.0. A null value is left out rather than
            // sent as text.
            if (value instanceof Number) {
                bundle.putDouble(param.getKey(), ((Number) value).doubleValue());
            } else if (value != null) {
                bundle.putString(param.getKey(), value.toString());
            }
        }
        // init must come first, since mContext is null until then.
        FirebaseAnalytics.getInstance(mContext).logEvent(eventName, bundle);
    }
}

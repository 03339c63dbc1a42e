// Stand-in for the ironSource SDK's integration check (see IronSource): there is no network
// adapter to verify, so it only says so in the log.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IronSource", "validateIntegration: stand-in SDK, no network adapters to verify");
    }
}

// Stand-in for the ironSource SDK's listener of the same name (see IronSource).
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}

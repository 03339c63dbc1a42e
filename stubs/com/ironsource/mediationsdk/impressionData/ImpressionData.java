// Stand-in for the ironSource SDK's impression data (see IronSource): what one shown ad earned.
package com.ironsource.mediationsdk.impressionData;

/**
 * Carries only four values; the SDK's impression data also reports country, placement and
 * precision.
 */
public class ImpressionData {

    private final String mAdUnit;
    private final String mAdNetwork;
    private final String mInstanceName;
    private final Double mRevenue;

    public ImpressionData(String adUnit, String adNetwork, String instanceName, Double revenue) {
        mAdUnit = adUnit;
        mAdNetwork = adNetwork;
        mInstanceName = instanceName;
        mRevenue = revenue;
    }

    public String getAdUnit() {
        return mAdUnit;
    }

    public String getAdNetwork() {
        return mAdNetwork;
    }

    public String getInstanceName() {
        return mInstanceName;
    }

    public Double getRevenue() {
        return mRevenue;
    }
}

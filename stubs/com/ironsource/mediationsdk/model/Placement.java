// Stand-in for the ironSource SDK's placement (see IronSource): the name of the rewarded placement.
package com.ironsource.mediationsdk.model;

public class Placement {

    private final String mPlacementName;

    public Placement(String placementName) {
        mPlacementName = placementName;
    }

    @Override
    public String toString() {
        return mPlacementName;
    }
}

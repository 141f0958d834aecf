// Stand-in for ironSource's placement: the name and reward that a rewarded video gives.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;
    private final int rewardAmount;

    public Placement(String placementName, int rewardAmount) {
        this.placementName = placementName;
        this.rewardAmount = rewardAmount;
    }

    public String getPlacementName() {
        return placementName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}

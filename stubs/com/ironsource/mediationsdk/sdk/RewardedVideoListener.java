// Stand-in for ironSource's rewarded-video listener interface.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

public interface RewardedVideoListener {
    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdShowFailed(IronSourceError error);

    void onRewardedVideoAdRewarded(Placement placement);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdClicked(Placement placement);
}
